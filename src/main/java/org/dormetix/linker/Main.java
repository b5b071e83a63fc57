/*
 * Runs one crawl pass: it links the SQLite stores, gets the bind names from Out, and reads each
 * bind's stored page and rnd value. It then fetches and parses all binds, saves every returned
 * element, and updates each bind's crawl state from its success flag. PreOut must come before out,
 * because PreOut fills the bind list that out walks.
 */
package org.dormetix.linker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dormetix.db.Crawl_StateDB;
import org.dormetix.db.ElementsDB;
import org.dormetix.db.TagsDB;
import org.dormetix.uoapi.ApiKeys;
import org.dormetix.uoapi.Out;
import org.dormetix.uoapi.element;

public class Main {
    public static void main(String[] args) throws Exception{
        Out out = new Out();
        //Connection to the dbs
        ElementsDB elementDB = new ElementsDB("jdbc:sqlite:elements.db");
        Crawl_StateDB crawlstateDB = new Crawl_StateDB("jdbc:sqlite:crawlstates.db");
        // Points at the same elements.db file that elementDB uses.
        TagsDB tagsDB = new TagsDB("jdbc:sqlite:elements.db");
        
        elementDB.LinkToDB();
        crawlstateDB.LinkToDB();
        tagsDB.LinkToDB();
        //Get all binds
        List<String> bindNames = out.PreOut();
        //récupération des données
        Map<String,Integer> pages = new HashMap<>();
        Map<String,String> rnds = new HashMap<>();
        // Both maps are keyed by bind name, the same key out looks them up by. A null page here
        // fails only that bind, because out unboxes it inside its try.
        for(String name:bindNames){
            pages.put(name,crawlstateDB.getPage(name));
            rnds.put(name,crawlstateDB.getRND(name));
        }
        //parsage
        List<element> elements = out.out(pages, ApiKeys.read(),rnds);
        //success (voir erreur)
        Map<String,Boolean> succes = out.getSucces();

        //enregistrement des données
        for(element el:elements){
            elementDB.AddElement(
                el.title(),
                el.url(),
                el.licence(),
                el.source(),
                el.type(),
                el.description(),
                el.author(),
                el.thumbnail(),
                el.date()
            );
        }

        //Enregistrement des erreur/reset error counters
        for(String name:bindNames){
            // A bind with no recorded flag counts as failed.
            if(succes.getOrDefault(name,false)){
                // Only a success calls updatePage and resetError. A failure calls newError and
                // then updateletter instead, and the page is not updated.
                crawlstateDB.updatePage(name);
                crawlstateDB.resetError(name);
            }else{
                crawlstateDB.newError(name);
                crawlstateDB.updateletter(name);
            }
        }

        elementDB.Close();
        crawlstateDB.Close();
    }
}
