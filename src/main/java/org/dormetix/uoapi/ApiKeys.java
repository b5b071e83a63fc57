package org.dormetix.uoapi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiKeys {
    //used to store api keys needed for interacting with the api

    /**
     * Reads apikeys.json in the working directory, an object keyed by bind name. Without the file
     * the map is empty, so the binds that need no key still run.
     */
    public static Map<String,String> read() throws IOException {
        Map<String,String> keys = new HashMap<>();
        Path file = Path.of("apikeys.json");
        if (!Files.exists(file)) return keys;
        JSONObject json = new JSONObject(Files.readString(file));
        for (String name : json.keySet()) {
            keys.put(name, json.getString(name));
        }
        return keys;
    }
}
