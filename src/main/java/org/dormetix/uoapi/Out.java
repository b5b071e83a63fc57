/*
 * Holds the bind list and runs it. PreOut registers eight binds and returns their names. out calls
 * each bind through Caller, gathers all parsed elements and records a success flag per name, which
 * getSucces exposes. The list lives in the instance, so a second PreOut call appends the eight
 * binds again.
 */
package org.dormetix.uoapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dormetix.uoapi.binds.CodeBergApi;
import org.dormetix.uoapi.binds.GitHubApacheApi;
import org.dormetix.uoapi.binds.GitHubLGPLApi;
import org.dormetix.uoapi.binds.GitHubMITApi;
import org.dormetix.uoapi.binds.JamendoAPI;
import org.dormetix.uoapi.binds.OpenVerseAudiosApi;
import org.dormetix.uoapi.binds.OpenVerseImagesApi;
import org.dormetix.uoapi.binds.PixabayImagesApi;

public class Out {
    List<Api> Apis = new ArrayList<>();
    /**
     * Keyed by getName(); each run of out overwrites the flag of every bind it tries.
     */
    Map<String,Boolean> Succes = new HashMap<>();

    public List<String> PreOut(){
        Apis.add(new GitHubMITApi());
        Apis.add(new GitHubLGPLApi());
        Apis.add(new GitHubApacheApi());
        Apis.add(new OpenVerseImagesApi());
        Apis.add(new OpenVerseAudiosApi());
        Apis.add(new PixabayImagesApi());
        Apis.add(new JamendoAPI());
        Apis.add(new CodeBergApi());

        List<String> bindnames = new ArrayList<>();
        for(Api api:Apis){
            // Names come back in registration order, which is also the order in which out calls
            // the binds.
            bindnames.add(api.getName());
        }
        return bindnames;
    }

    public List<element> out(Map<String,Integer> bindpages, Map<String, String> ApiKeys, Map<String, String> Rnds) throws Exception {
        List<element> Elements = new ArrayList<>(); 
        for(Api api:Apis){
            try{
                // A missing page makes the int unboxing throw, and the catch below counts that as
                // the bind's failure. A missing key or rnd is passed on as null.
                List<element> currentapi = Caller.CallApi(api,bindpages.get(api.getName()),ApiKeys.get(api.getName()),Rnds.get(api.getName()));
                Elements.addAll(currentapi);
                Succes.put(api.getName(),true);
            }catch(Exception e){
                System.out.println("Error "+api.getName()+" : "+e.getMessage());
                Succes.put(api.getName(),false);
            }
        }
        return Elements;
    }

    public Map<String,Boolean> getSucces(){
        // Returns the live map held by this instance.
        return Succes;
    }

}
