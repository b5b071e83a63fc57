/*
 * Runs a filtered, paged query on the creations table and maps each row into an element record.
 * Filters come from a settings map with the keys q, licence, type and page. A missing key counts
 * as an empty string, which switches that filter off.
 */
package org.dormetix.api;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dormetix.uoapi.element;

public class Search {

	public static List<element> search(Connection conn, Map<String, String> settings) throws SQLException {
	    List<element> results = new ArrayList<>();

	    // Each filter value is bound twice. The first copy is compared with '' so that an empty
	    // setting makes the whole condition true. The second copy does the match: a substring LIKE
	    // on title, and exact equality on licence and type. Pages hold 50 rows, ordered by id so
	    // that paging stays stable.
	    String sql = """
	        SELECT * FROM creations
	        WHERE (? = '' OR title LIKE ?)
	        AND (? = '' OR licence = ?)
	        AND (? = '' OR type = ?)
	        ORDER BY id
	        LIMIT 50
	        OFFSET ?
	    """;

	    try (PreparedStatement ps = conn.prepareStatement(sql)) {
	        ps.setString(1, settings.getOrDefault("q", ""));
	        ps.setString(2, "%" + settings.getOrDefault("q", "") + "%");
	        ps.setString(3, settings.getOrDefault("licence", ""));
	        ps.setString(4, settings.getOrDefault("licence", ""));
	        ps.setString(5, settings.getOrDefault("type", ""));
	        ps.setString(6, settings.getOrDefault("type", ""));
	        int page;
	        try {
	            // Pages start at 1. Zero or negative values are raised to 1, and text that is not
	            // a number falls back to 1. For example, page 3 gives offset (3-1)*50 = 100.
	            page = Math.max(1, Integer.parseInt(settings.getOrDefault("page", "1")));
	        } catch (NumberFormatException e) {
	            page = 1;
	        }
	        ps.setInt(7, (page - 1) * 50);

	        ResultSet rs = ps.executeQuery();
	        while (rs.next()) {
	            results.add(new element(
	                rs.getString ("title"),
	                rs.getString ("url"),
	                rs.getString ("licence"),
	                rs.getString ("source"),
	                rs.getString ("type"),
	                rs.getString ("description"),
	                rs.getString ("author"),
	                rs.getString ("thumbnail"),
	                rs.getString ("created_at")
	            ));
	        }
	    }
	    return results;
	}
}
