/*
 * These tests give each bind's Parse a canned JSON body and compare the result with element
 * records. They also check Jamendo's paging offset, the names PreOut returns, and how ApiKeys
 * reads a key file from the working directory.
 */
package org.dormetix.uoapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.dormetix.uoapi.binds.CodeBergApi;
import org.dormetix.uoapi.binds.GitHubApacheApi;
import org.dormetix.uoapi.binds.GitHubLGPLApi;
import org.dormetix.uoapi.binds.GitHubMITApi;
import org.dormetix.uoapi.binds.JamendoAPI;
import org.dormetix.uoapi.binds.OpenVerseAudiosApi;
import org.dormetix.uoapi.binds.OpenVerseImagesApi;
import org.dormetix.uoapi.binds.PixabayImagesApi;
import org.junit.jupiter.api.Test;

class BindsTest {

    /**
     * One GitHub-shaped body serves the three GitHub binds and also the Codeberg bind.
     */
    static final String REPO = """
        {"items":[{"full_name":"o/r","html_url":"https://x/o/r","license":{"spdx_id":"MIT"},
        "description":"d","owner":{"login":"o"},"created_at":"2020"}]}""";

    @Test
    void everyBindParsesItsSourceShape() {
        for (Api api : List.of(new GitHubMITApi(), new GitHubLGPLApi(), new GitHubApacheApi())) {
            // The nine element fields here are the title, URL, licence, source, type, description,
            // owner login, an empty preview and created_at, in that order.
            assertEquals(List.of(new element("o/r", "https://x/o/r", "MIT", "github", "code", "d", "o", "", "2020")),
                    api.Parse(REPO));
        }
        // From the same body, the Codeberg bind keeps only the title, URL and licence and leaves
        // the last four fields empty.
        assertEquals(List.of(new element("o/r", "https://x/o/r", "MIT", "codeberg", "code", "", "", "", "")),
                new CodeBergApi().Parse(REPO));
        String openverse = """
            {"results":[{"title":"t","url":"https://x/t","license":"by","creator":"c","thumbnail":"th"}]}""";
        assertEquals(List.of(new element("t", "https://x/t", "by", "openverse", "image", "", "c", "th", "")),
                new OpenVerseImagesApi().Parse(openverse));
        // The same Openverse body yields "audio" instead of "image"; nothing else changes.
        assertEquals(List.of(new element("t", "https://x/t", "by", "openverse", "audio", "", "c", "th", "")),
                new OpenVerseAudiosApi().Parse(openverse));
        // Pixabay's licence comes out as the fixed "cc0", which is not in the body, and previewURL
        // is used while userImageURL is dropped.
        assertEquals(List.of(new element("n", "https://x/p", "cc0", "pixabay", "image", "d", "u", "pv", "")),
                new PixabayImagesApi().Parse("""
                    {"hits":[{"name":"n","pageURL":"https://x/p","description":"d","user":"u",
                    "userImageURL":"ui","previewURL":"pv"}]}"""));
        assertEquals(List.of(new element("n", "https://x/s", "cc", "jamendo", "music", "", "a", "i", "2021")),
                new JamendoAPI().Parse("""
                    {"results":[{"name":"n","shareurl":"https://x/s","license_ccurl":"cc","artist_name":"a",
                    "releasedate":"2021","image":"i"}]}"""));
        // An error body fails the keyed binds; Codeberg prints it and gives nothing.
        assertEquals(List.of(), new CodeBergApi().Parse("{\"message\":\"no\"}"));
    }

    @Test
    void jamendoStartsAtOffsetZeroOnPageOne() {
        String url = new JamendoAPI().getURL(1, "k", "a");
        assertTrue(url.contains("&offset=0&"), url);
        // Page 1 gives offset 0 and page 3 gives offset 100, so each page steps the offset by 50.
        assertTrue(new JamendoAPI().getURL(3, "k", "a").contains("&offset=100&"));
    }

    @Test
    void preOutRegistersAllEightBinds() {
        // The names and their order must match exactly as returned.
        assertEquals(List.of("GitHubMITApi", "GitHubLGPLApi", "GitHubApacheApi", "OpenVerseImagesApi",
                "OpenVerseAudiosApi", "PixabayImagesApi", "JamendoApi", "CadeBergApi"), new Out().PreOut());
    }

    @Test
    void apiKeysReadsTheWorkingDirectoryFile() throws Exception {
        // Surefire runs in target/test-work, so this file stands where elements.db would.
        Path file = Path.of("apikeys.json");
        Files.deleteIfExists(file);
        // When no file exists, read returns an empty map instead of failing.
        assertEquals(Map.of(), ApiKeys.read());
        // The keys use the same names that PreOut returns.
        Files.writeString(file, "{\"PixabayImagesApi\":\"p\",\"JamendoApi\":\"j\"}");
        try {
            assertEquals(Map.of("PixabayImagesApi", "p", "JamendoApi", "j"), ApiKeys.read());
        } finally {
            // The file is deleted in finally so that a failed assertion does not leave keys behind
            // for later tests.
            Files.delete(file);
        }
    }
}
