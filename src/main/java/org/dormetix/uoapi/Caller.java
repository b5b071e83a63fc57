/*
 * Makes one HTTP GET for a bind: the bind builds the URL, and the whole body is read as a string
 * and handed to the bind's Parse, whatever the status code.
 */
package org.dormetix.uoapi;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

public class Caller {

    public static List<element> CallApi(Api api, int page, String apiKey, String rnd) throws Exception {
        HttpClient client = HttpClient.newHttpClient();
        // URI.create throws if rnd makes the URL invalid, for example when it contains a space.
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(api.getURL(page, apiKey, rnd)))
                .GET()
                .build();
        
        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
    
        // pass the raw response back to the API for parsing
        return api.Parse(response.body());
    }    
}
