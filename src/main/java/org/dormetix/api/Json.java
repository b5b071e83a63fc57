/*
 * Turns a list of element records into a JSON array string, with one object per record in list
 * order. Each record's date is written under the created_at key, the same name as the database
 * column Search reads it from.
 */
package org.dormetix.api;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.dormetix.uoapi.element;

public class Json {

	    /**
	     * An empty list yields "[]". Any other key whose accessor returns null is also left out of
	     * its object.
	     */
	    public static String JSONConvert(List<element> elements) {

	        JSONArray tableau = new JSONArray();

	        for (element e : elements) {
	            JSONObject obj = new JSONObject();
	            obj.put("title", e.title());
	            obj.put("url", e.url());
	            obj.put("licence", e.licence());
	            obj.put("source", e.source());
	            obj.put("type", e.type());
	            obj.put("description", e.description());
	            obj.put("author", e.author());
	            // With org.json, a null value leaves the key out.
	            obj.put("thumbnail", e.thumbnail());
	            obj.put("created_at", e.date());
	            tableau.put(obj);
	        }

	        return tableau.toString();
	    }

}
