package org.dormetix.uoapi.binds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.dormetix.uoapi.Api;
import org.dormetix.uoapi.element;

public class GitHubApacheApi implements Api{

    @Override
    public String getName(){return "GitHubApacheApi";}

    @Override
    public String getURL(int page, String apikey, String rnd) {
        // With rnd "cli" and page 2, the query ends in q=cli+license:apache-2.0&page=2.
        return "https://api.github.com/search/repositories?q="+rnd+"+license:apache-2.0&page="+page;
    }

    @Override
    public List<element> Parse(String jsonRaw) {
        List<element> resultats = new ArrayList<>();
        
        // JSON
        JSONObject json = new JSONObject(jsonRaw);
        
        // Récupération des items dans "items"
        JSONArray items = json.getJSONArray("items");
        
        // Parcours de chaque élément dans le tableau "items"
        for (int i = 0; i < items.length(); i++) {
            JSONObject repo = items.getJSONObject(i);
            
            // Extraction des infos du JSON
            String titre = repo.getString("full_name");  // Titre du projet
            String url = repo.getString("html_url");  // URL du projet
            // getJSONObject and getString throw when a field is missing or JSON null, for example
            // a repository without a description. One such item makes all of Parse throw, so Out
            // flags the whole page as failed.
            String licence = repo.getJSONObject("license").getString("spdx_id");
            String description = repo.getString("description");
            String author = repo.getJSONObject("owner").getString("login");
            // created_at is kept as the raw string, with no date parsing.
            String date = repo.getString("created_at");
            
            resultats.add(new element(titre, url, licence, "github", "code", description, author, "", date));
        }
        
        return resultats;
    }
}
