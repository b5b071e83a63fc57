/*
 * Builds a JSON summary of the creations table: the total row count, plus per-value counts for the
 * type, licence and source columns, each under its own key.
 */
package org.dormetix.api;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONObject;

public class Stats {

	/**
	 * Maps each distinct value of the column to its row count, for example {"image": 12}. The
	 * column name is concatenated into the SQL text, so it must be a real column name. stats only
	 * passes fixed names.
	 */
	private static JSONObject compter(Connection conn, String colonne) throws SQLException {

	    JSONObject res = new JSONObject();

	    String sql = "SELECT " + colonne + ", COUNT(*) FROM creations GROUP BY " + colonne;

	    // try-with : st et rs sont fermés automatiquement
	    try (Statement st = conn.createStatement();
	         ResultSet rs = st.executeQuery(sql)) {

	        // boucle sur tous les résultats
	        while (rs.next()) {
	            res.put(rs.getString(1), rs.getInt(2));
	        }
	    }

	    return res;
	}

	public static String stats(Connection conn) throws SQLException {
	    JSONObject out = new JSONObject();

	    // total : un seul ResultSet, créé et fermé ici
	    try (Statement st = conn.createStatement();
	         ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM creations")) {
	        // COUNT(*) always returns exactly one row, giving 0 on an empty table, so the result
	        // of next() needs no check.
	        rs.next();
	        out.put("total", rs.getInt(1));
	    }

	    out.put("types",    compter(conn, "type"));
	    out.put("licences", compter(conn, "licence"));
	    out.put("sources",  compter(conn, "source"));

	    return out.toString();
	}
}
