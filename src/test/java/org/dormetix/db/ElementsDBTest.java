/*
 * The test checks that ElementsDB and TagsDB share one SQLite file, and that a second AddElement
 * with the same URL keeps the first row: only "t" is stored and no tag rows appear.
 */
package org.dormetix.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ElementsDBTest {

    @Test
    void storesEachUrlOnceBesideTheTagsTable(@TempDir Path dir) throws Exception {
        String url = "jdbc:sqlite:" + dir.resolve("elements.db");
        ElementsDB elements = new ElementsDB(url);
        elements.LinkToDB();
        // Linking TagsDB on the same URL creates its tags table in the same file.
        new TagsDB(url).LinkToDB();
        elements.AddElement("t", "https://x/1", "MIT", "github", "code", "", "", "", "");
        elements.AddElement("t again", "https://x/1", "MIT", "github", "code", "", "", "", "");
        elements.Close();
        try (Connection conn = DriverManager.getConnection(url);
             ResultSet rs = conn.createStatement().executeQuery(
                     "SELECT (SELECT group_concat(title) FROM creations), (SELECT COUNT(*) FROM tags)")) {
            assertEquals("t", rs.getString(1));
            assertEquals(0, rs.getInt(2));
        }
    }
}
