package org.dormetix.uoapi.binds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.dormetix.uoapi.Api;
import org.dormetix.uoapi.element;

public class CodeBergApi implements Api{

    @Override
    public String getName(){
        return "CadeBergApi";
    }
    @Override
    public String getURL(int page, String apikey, String rnd){
        // Only the page number is used; the apikey and rnd arguments are ignored.
        return "https://codeberg.org/api/v1/repos/search?page=" + page;
    }
    @Override
    public List<element> Parse(String jsonRaw){

        List<element> resultats = new ArrayList<>();
        // A JSONException, such as a repo with no license object, stops the loop, and the repos
        // parsed before it are still returned, so a bad page yields a partial or empty list.
        try {
            // convertir le JSON en string en objet JSON
            JSONObject json = new JSONObject(jsonRaw);

            // récupérer le tableau "items"
            JSONArray items = json.getJSONArray("items");

            // parcourir chaque repo
            for (int i = 0; i < items.length(); i++) {

                JSONObject repo = items.getJSONObject(i);

                String titre = repo.getString("full_name");
                String url = repo.getString("html_url");
                String licence = repo.getJSONObject("license").getString("spdx_id");

                resultats.add(new element(titre, url, licence, "codeberg", "code", "", "", "", ""));
            }

        } catch (JSONException e) {
            System.out.println("error but continue : " + e.getMessage());
        }

        return resultats;
    }

}
