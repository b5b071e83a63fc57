/*
 * Searches Openverse images by rnd and page, and turns each entry of results into an image element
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

public class OpenVerseImagesApi implements Api{

    @Override
    public String getName(){return "OpenVerseImagesApi";}

    @Override
    public String getURL(int page, String apikey, String rnd) {
        return "https://api.openverse.org/v1/images/?q="+rnd+"&format=json&page="+page;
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
            JSONObject image = items.getJSONObject(i);
            
            // Extraction des infos du JSON
            String titre = image.getString("title");  // Titre
            String url = image.getString("url");  // URL de l'image
            String licence = image.getString("license");
            String description = "";
            String author = image.getString("creator");
            String date = "";
            // A missing or JSON null title, url, license, creator or thumbnail makes getString
            // throw. Out then flags the whole page as failed.
            String thumbnail = image.getString("thumbnail");
            
            // Arguments follow element's component order, so the thumbnail goes eighth and the
            // date last.
            resultats.add(new element(titre, url, licence, "openverse", "image", description, author, thumbnail, date));
        }
        
        return resultats;
    }
}
