// Stand-in for the remote search APIs (GitHub, Openverse, Pixabay, Jamendo, Codeberg) that the
// crawler's binds call; it is not any of those services. Run from the project root after
// `mvn -B package`, as root for port 443 (stubs/crawl.sh makes its key store first):
//   java -cp "target/lib/*" stubs/ApiStandIn.java
// It serves the works of stubs/catalogue.json over HTTPS on 127.0.0.1:443, searched and paged.

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class ApiStandIn {

    static final char[] PASSWORD = "standin".toCharArray();

    /** What one path serves: its catalogue list, the field the bind reads, and its search rules. */
    record Source(String works, String wrapper, String titleField, String termParam, String keyParam) {}

    static final Map<String, Source> PATHS = Map.of(
            "/search/repositories", new Source("github", "items", "full_name", "q", null),
            "/v1/images/", new Source("openverse_images", "results", "title", "q", null),
            "/v1/audio/", new Source("openverse_audio", "results", "title", "q", null),
            "/api/", new Source("pixabay", "hits", "name", "q", "key"),
            "/v3.0/tracks/", new Source("jamendo", "results", "name", "search", "client_id"),
            "/api/v1/repos/search", new Source("codeberg", "items", "full_name", "q", null));

    public static void main(String[] args) throws Exception {
        JSONObject catalogue = new JSONObject(Files.readString(Path.of("stubs/catalogue.json")));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/stubs/standin.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            Source source = PATHS.get(ex.getRequestURI().getPath());
            if (source == null) {
                send(ex, 404, new JSONObject().put("message", "Not Found"));
            } else {
                Map<String, String> query = query(ex.getRequestURI().getRawQuery());
                // Any key other than a missing one or the text "null" is accepted here, whereas
                // Pixabay and Jamendo check the key against registered accounts.
                if (source.keyParam() != null && "null".equals(query.getOrDefault(source.keyParam(), "null"))) {
                    // No results field, so the bind fails as it does against the real service.
                    send(ex, 401, new JSONObject().put("error", "missing or invalid " + source.keyParam()));
                } else {
                    send(ex, 200, answer(catalogue.getJSONArray(source.works()), source, query));
                }
            }
        });
        server.start();
        System.out.println("API stand-in listening on https://127.0.0.1:443");
    }

    static JSONObject answer(JSONArray works, Source source, Map<String, String> query) {
        // GitHub puts its licence qualifier after the term: "a license:mit".
        String q = query.getOrDefault(source.termParam(), "");
        String licence = null;
        int at = q.indexOf("license:");
        if (at >= 0) {
            // Everything after "license:" is taken as the licence, so a GitHub qualifier placed
            // after it lands in that value rather than being applied as GitHub would.
            licence = q.substring(at + "license:".length()).trim();
            q = q.substring(0, at);
        }
        String term = q.trim().toLowerCase();
        JSONArray found = new JSONArray();
        for (int i = 0; i < works.length(); i++) {
            JSONObject work = works.getJSONObject(i);
            // Matching is a case-insensitive substring test on one title field, whereas the real
            // services search and rank across more fields.
            boolean titleHolds = work.getString(source.titleField()).toLowerCase().contains(term);
            boolean licenceFits = licence == null
                    || work.getJSONObject("license").getString("spdx_id").equalsIgnoreCase(licence);
            if (titleHolds && licenceFits) found.put(work);
        }
        int size;
        int from;
        if (query.containsKey("limit")) {
            size = Integer.parseInt(query.get("limit"));
            from = Integer.parseInt(query.getOrDefault("offset", "0"));
        } else {
            size = Integer.parseInt(query.getOrDefault("per_page", "20"));
            from = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size;
        }
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, from); i < Math.min(found.length(), from + size); i++) {
            page.put(found.get(i));
        }
        return new JSONObject().put(source.wrapper(), page);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    static void send(HttpExchange ex, int status, JSONObject body) throws java.io.IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
