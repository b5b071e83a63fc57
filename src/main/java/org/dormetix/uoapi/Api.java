package org.dormetix.uoapi;

import java.util.List;

public interface Api {

    /**
     * This name is the key used in every per-bind map.
     */
    public String getName();

    /**
     * Implementations may ignore apikey or rnd.
     */
    public String getURL(int page, String apikey, String rnd);
    
    // Posez le raw text dans paramètre et cette fonction renvoie une liste avec les resultats
    public List<element> Parse(String jsonRaw);
    
}
