package org.dormetix.uoapi.binds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.dormetix.uoapi.Api;
import org.dormetix.uoapi.element;

public class PixabayImagesApi implements Api{

    @Override
    public String getName(){return "PixabayImagesApi";}

    @Override
    public String getURL(int page, String apikey, String rnd) {
        // rnd is not used, so every run pages through the same listing, with up to 200 hits per
        // page.
        return "https://pixabay.com/api/?per_page=200&page="+page+"&key="+apikey;
    }

    @Override
    public List<element> Parse(String jsonRaw) {
        List<element> resultats = new ArrayList<>();
        
        // JSON
        JSONObject json = new JSONObject(jsonRaw);
        
        // Récupération des items dans "hits"
        JSONArray items = json.getJSONArray("hits");
        
        // Parcours de chaque élément dans le tableau "items"
        for (int i = 0; i < items.length(); i++) {
            JSONObject image = items.getJSONObject(i);
            
            // Extraction des infos du JSON
            String titre = image.getString("name");  // Titre
            String url = image.getString("pageURL");  // URL de la page
            // The licence is fixed here rather than read from each hit.
            String licence = "cc0";
            String description = image.getString("description");
            String author = image.getString("user");
            // A hit holds no date, so none is stored.
            String date = "";
            String thumbnail = image.getString("previewURL");
            
            resultats.add(new element(titre, url, licence, "pixabay", "image", description, author, thumbnail, date));
        }
        
        return resultats;
    }
}
