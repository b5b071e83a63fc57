/*
 * Searches Openverse audio by rnd and page, and turns each entry of results into an audio element
 * with source openverse. apikey is not part of the URL, and description and date are stored as
 * empty strings.
 */
package org.dormetix.uoapi.binds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.dormetix.uoapi.Api;
import org.dormetix.uoapi.element;

public class OpenVerseAudiosApi implements Api{

    @Override
    public String getName(){return "OpenVerseAudiosApi";}

    @Override
    public String getURL(int page, String apikey, String rnd) {
        return "https://api.openverse.org/v1/audio/?q="+rnd+"&format=json&page="+page;
    }

    @Override
    public List<element> Parse(String jsonRaw) {
        List<element> resultats = new ArrayList<>();
        
        // JSON
        JSONObject json = new JSONObject(jsonRaw);
        
        // Récupération des items dans "results"
        JSONArray items = json.getJSONArray("results");
        
        // Parcours de chaque élément dans le tableau "items"
        for (int i = 0; i < items.length(); i++) {
            JSONObject audio = items.getJSONObject(i);
            
            // Extraction des infos du JSON
            String titre = audio.getString("title");  // Titre
            String url = audio.getString("url");  // URL de l'audio
            String licence = audio.getString("license");
            String author = audio.getString("creator");
            // getString throws if the thumbnail is missing or JSON null. That fails the whole page
            // instead of skipping the entry.
            String thumbnail = audio.getString("thumbnail");
            
            // getString never returns null, so every element from this bind has nine non-null
            // components.
            resultats.add(new element(titre, url, licence, "openverse", "audio", "", author, thumbnail, ""));
        }
        
        return resultats;
    }
}
