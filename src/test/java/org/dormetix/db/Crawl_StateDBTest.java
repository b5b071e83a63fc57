/*
 * These tests check the per-bind crawl state: its page, its error count, and the letter sequence
 * read by getRND. Each test opens a new SQLite file in its own temporary directory.
 */
package org.dormetix.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Crawl_StateDBTest {

    @TempDir
    Path dir;

    Crawl_StateDB open() throws Exception {
        Crawl_StateDB db = new Crawl_StateDB("jdbc:sqlite:" + dir.resolve("crawlstates.db"));
        db.LinkToDB();
        return db;
    }

    @Test
    void successAdvancesThePageAndClearsErrors() throws Exception {
        Crawl_StateDB db = open();
        // A bind with no stored state reads as page 1.
        assertEquals(1, db.getPage("b"));
        db.newError("b");
        db.updatePage("b");
        db.resetError("b");
        db.updatePage("b");
        // An error recorded before updatePage does not stop the page from advancing, so two
        // updatePage calls take it from 1 to 3.
        assertEquals(3, db.getPage("b"));
        assertEquals(0, db.getErrors("b"));
        assertEquals("a", db.getRND("b"));
        db.Close();
    }

    @Test
    void tenthFailureMovesToTheNextLetterAtPageOne() throws Exception {
        Crawl_StateDB db = open();
        db.updatePage("b");
        db.setRnd("b", "az");
        // Nine failures, each followed by updateletter, leave the page and the letter alone and
        // only raise the error count.
        for (int i = 1; i <= 9; i++) {
            db.newError("b");
            db.updateletter("b");
        }
        assertEquals(9, db.getErrors("b"));
        assertEquals(2, db.getPage("b"));
        assertEquals("az", db.getRND("b"));
        db.newError("b");
        db.updateletter("b");
        assertEquals(0, db.getErrors("b"));
        assertEquals(1, db.getPage("b"));
        // On the tenth failure the count resets to 0, the page returns to 1, and "az" carries over
        // to "ba".
        assertEquals("ba", db.getRND("b"));
        // Letters roll over like a counter, so "zz" grows to "aaa".
        assertEquals("aaa", Crawl_StateDB.nextLetter("zz"));
        db.Close();
    }

    @Test
    void addElementStoresANewBindAndKeepsAnExistingOne() throws Exception {
        Crawl_StateDB db = open();
        db.AddElement("x", 5);
        assertEquals(5, db.getPage("x"));
        assertEquals("a", db.getRND("x"));
        // A second AddElement for an existing bind keeps the stored page 5 and ignores the 9.
        db.AddElement("x", 9);
        assertEquals(5, db.getPage("x"));
        db.Close();
    }
}
