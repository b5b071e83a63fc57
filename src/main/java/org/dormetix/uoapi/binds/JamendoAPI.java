/*
 * Fetches one page of Jamendo tracks, using apikey as client_id and rnd as the search term, and
 * turns each entry into a music element with source jamendo. The licence stored is the track's
 * licence URL, the thumbnail is its image field, and the description is always empty.
 */
package org.dormetix.uoapi.binds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.dormetix.uoapi.Api;
import org.dormetix.uoapi.element;

public class JamendoAPI implements Api {

    @Override
    public String getName() {
        return "JamendoApi";
    }

    @Override
    public String getURL(int page, String apikey, String rnd) {
        // Paging is done by offset in steps of the limit: page 1 gives offset 0, and page 3 gives
        // offset 100.
        return "https://api.jamendo.com/v3.0/tracks/?client_id=" + apikey + "&format=json&limit=50&offset=" + ((page - 1) * 50) + "&search=" + rnd;
    }

    @Override
    public List<element> Parse(String jsonRaw) {
        List<element> results = new ArrayList<>();

        // Parcours du JSON
        JSONObject json = new JSONObject(jsonRaw);
        // Entries come from the results array. Without that array getJSONArray throws, and Out
        // flags the bind as failed.
        JSONArray items = json.getJSONArray("results");
        
        for (int i = 0; i < items.length(); i++) {

            JSONObject music = items.getJSONObject(i);

            String titre = music.getString("name");
            String url = music.getString("shareurl");
            // This licence is a URL string, not a short id like the ones the GitHub binds store.
            String licence = music.getString("license_ccurl");
            String description = "";
            String author = music.getString("artist_name");
            String date = music.getString("releasedate");
            // A missing or JSON null field here, or in any getter above, makes the whole page
            // throw.
            String thumbnail = music.getString("image");

            results.add(new element(titre, url, licence, "jamendo", "music", description, author, thumbnail, date));
        }

        return results;
    }
}
