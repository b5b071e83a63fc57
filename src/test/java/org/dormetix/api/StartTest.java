/*
 * These tests start the HTTP API once over a temporary SQLite file holding 52 jamendo music rows
 * and one pixabay cc0 image, then call it through a real client on localhost:8080. The search test
 * checks query decoding, combined filters and paging. The stats test checks the counts. The third
 * test renames the table to force the error path. The server is never stopped, so every test
 * shares port 8080 and the one connection opened in setup.
 */
package org.dormetix.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.dormetix.db.ElementsDB;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    static Path dir;
    static Connection conn;

    @BeforeAll
    static void serve() throws Exception {
        String url = "jdbc:sqlite:" + dir.resolve("elements.db");
        ElementsDB db = new ElementsDB(url);
        db.LinkToDB();
        // 52 songs make type=music fill a first page of 50 and leave 2 rows for page 2.
        for (int i = 1; i <= 52; i++) {
            db.AddElement("song " + i, "https://x/s" + i, "by", "jamendo", "music", "", "", "", "");
        }
        // The accented title lets the percent-encoded query below check that the query string is
        // decoded as UTF-8.
        db.AddElement("été photo", "https://x/p", "cc0", "pixabay", "image", "", "", "", "");
        db.Close();
        conn = DriverManager.getConnection(url);
        // HttpServer.create throws if port 8080 is already bound, so nothing else may hold that
        // port while the tests run.
        Start.API(conn);
    }

    static HttpResponse<String> get(String path) throws Exception {
        return HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:8080" + path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void searchFiltersAndPages() throws Exception {
        // %C3%A9t%C3%A9 is "été" in UTF-8, which settings decodes into q, and only the photo title
        // contains it.
        HttpResponse<String> r = get("/search?q=%C3%A9t%C3%A9");
        assertEquals(200, r.statusCode());
        assertEquals("application/json", r.headers().firstValue("Content-Type").orElse(""));
        JSONArray found = new JSONArray(r.body());
        assertEquals(1, found.length());
        assertEquals("https://x/p", found.getJSONObject(0).getString("url"));
        // Licence and type must both hold: cc0 with image finds the photo, and cc0 with music
        // finds nothing.
        assertEquals(1, new JSONArray(get("/search?licence=cc0&type=image").body()).length());
        assertEquals(0, new JSONArray(get("/search?licence=cc0&type=music").body()).length());
        assertEquals(50, new JSONArray(get("/search?type=music").body()).length());
        JSONArray second = new JSONArray(get("/search?type=music&page=2").body());
        assertEquals(2, second.length());
        // Page 2 opening on "song 51" shows that rows come back in insertion order and that the
        // page skips the first 50.
        assertEquals("song 51", second.getJSONObject(0).getString("title"));
    }

    @Test
    void statsCountsTheRows() throws Exception {
        HttpResponse<String> r = get("/stats");
        assertEquals(200, r.statusCode());
        JSONObject stats = new JSONObject(r.body());
        // 52 songs plus 1 photo.
        assertEquals(53, stats.getInt("total"));
        assertEquals(52, stats.getJSONObject("sources").getInt("jamendo"));
        assertEquals(1, stats.getJSONObject("licences").getInt("cc0"));
    }

    @Test
    void answers500WithoutTheTable() throws Exception {
        try (Statement st = conn.createStatement()) {
            // With the table renamed, the stats query throws, and answer turns its message into
            // the 500 body, which should name the missing table.
            st.execute("ALTER TABLE creations RENAME TO kept");
            try {
                HttpResponse<String> r = get("/stats");
                assertEquals(500, r.statusCode());
                assertEquals(true, r.body().contains("creations"), r.body());
            } finally {
                // The table is restored even when an assertion fails, because the other tests
                // share this connection and JUnit does not fix their order.
                st.execute("ALTER TABLE kept RENAME TO creations");
            }
        }
    }
}
