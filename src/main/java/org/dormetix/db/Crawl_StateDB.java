/*
 * Keeps crawl progress per bind in a SQLite crawlstates table: a page number, a letter string rnd
 * and an error counter. There is at most one row per bind_name. The update methods upsert, so they
 * also create a missing row, and the getters return 1, "a" and 0 when no row exists. LinkToDB must
 * run first so that the table exists. updateletter ties these together: at ten or more errors, it
 * moves rnd to the next letter string and restarts the bind at page 1 with no errors.
 */
package org.dormetix.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Crawl_StateDB{


	String URL=new String();
	/**
	 * INSERT OR IGNORE leaves an existing row as it is, so AddElement never overwrites progress
	 * for a bind that is already known.
	 */
	String insertSql="INSERT OR IGNORE INTO crawlstates (bind_name, last_page, rnd, error) VALUES (?, ?, ?, ?)";
	Connection connection;
	
	/**
	 * BDstr is a JDBC URL. The instance opens one connection here and holds it until Close.
	 */
	public Crawl_StateDB(String BDstr) throws SQLException{
		this.URL=BDstr;
		connection=DriverManager.getConnection(URL);
	}

	public void LinkToDB() throws SQLException{
		String initSql = """
				CREATE TABLE IF NOT EXISTS crawlstates (
				            bind_name TEXT PRIMARY KEY,
				               last_page INTEGER NOT NULL DEFAULT 1,
				               rnd TEXT NOT NULL DEFAULT 'a',
				               error INTEGER NOT NULL DEFAULT 0
				)
				""";
				
		try (Statement stmt=connection.createStatement()){
			stmt.execute(initSql);
			}
	}
	
	/**
	 * Seeds a bind with the given page, rnd "a" and zero errors. The message is printed even when
	 * the row already existed and nothing changed.
	 */
	public void AddElement(String bind, int lastpage) throws SQLException {
	    try (PreparedStatement ps = connection.prepareStatement(insertSql)) {
	        ps.setString(1, bind);
	        ps.setInt(2, lastpage);
	        ps.setString(3, "a");
	        ps.setInt(4, 0);
	        ps.executeUpdate();
	        System.out.printf("%s is now page %d \n", bind, lastpage);
	    }
	}
	
	public int getPage(String bindName) throws SQLException {
	    String sql = "SELECT last_page FROM crawlstates WHERE bind_name = ?";
	    try (PreparedStatement ps = connection.prepareStatement(sql)) {
	        ps.setString(1, bindName);
	        ResultSet rs = ps.executeQuery();
	        if (rs.next()) return rs.getInt("last_page");
	        return 1; // valeur par défaut si introuvable
	    }
	}
	
	public String getRND(String bindName) throws SQLException {
	    String sql = "SELECT rnd FROM crawlstates WHERE bind_name = ?";
	    try (PreparedStatement ps = connection.prepareStatement(sql)) {
	        ps.setString(1, bindName);
	        ResultSet rs = ps.executeQuery();
	        if (rs.next()) return rs.getString("rnd");
	        return "a"; // valeur par défaut si introuvable
	    }
	}
	
	public int getErrors(String bindName) throws SQLException {
	    String sql = "SELECT error FROM crawlstates WHERE bind_name = ?";
	    try (PreparedStatement ps = connection.prepareStatement(sql)) {
	        ps.setString(1, bindName);
	        ResultSet rs = ps.executeQuery();
	        if (rs.next()) return rs.getInt("error");
	        return 0; // valeur par défaut si introuvable
	    }
	}
	
	/**
	 * A missing row is inserted at page 2, which is the default page 1 already advanced once. An
	 * existing row gets last_page + 1.
	 */
	public void updatePage(String bindName) throws SQLException {

		String sql = """
			    INSERT INTO crawlstates (bind_name, last_page) VALUES (?, 2)
			    ON CONFLICT(bind_name) DO UPDATE SET last_page = last_page + 1
			""";
	    try (PreparedStatement ps = connection.prepareStatement(sql)) {
	        ps.setString(1, bindName);
	        ps.executeUpdate();
	    }

	}
	
	/**
	 * excluded.rnd is the value just passed in, so an existing row takes the new rnd while its
	 * page and error count stay as they were.
	 */
	public void setRnd(String bindName, String rnd) throws SQLException {
		
		String sql = """
			    INSERT INTO crawlstates (bind_name, rnd) VALUES (?, ?)
			    ON CONFLICT(bind_name) DO UPDATE SET rnd = excluded.rnd
			""";
		
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
	        ps.setString(1, bindName);
	        ps.setString(2, rnd);
	        ps.executeUpdate();
	    }
	}
	
	/**
	 * On a bind with no row, the first error inserts error = 1. After that, each call adds one.
	 */
	public void newError(String bindName) throws SQLException {

        String sql = """
		    INSERT INTO crawlstates (bind_name, error) VALUES (?, 1)
		    ON CONFLICT(bind_name) DO UPDATE SET error = error + 1
		""";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, bindName);
            ps.executeUpdate();
        }

    }
	
	public void resetError(String bindName) throws SQLException {

		String sql = """
				    INSERT INTO crawlstates (bind_name, error) VALUES (?, 0)
				    ON CONFLICT(bind_name) DO UPDATE SET error = 0
				""";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, bindName);
            ps.executeUpdate();
        }

    }
	
	/**
	 * Used by updateletter so that a new rnd string starts again from the first page.
	 */
	public void resetPage(String bindName) throws SQLException {

		String sql = """
				    INSERT INTO crawlstates (bind_name, last_page) VALUES (?, 1)
				    ON CONFLICT(bind_name) DO UPDATE SET last_page = 1
				""";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, bindName);
            ps.executeUpdate();
        }

    }

	/**
	 * Treats the string as a base-26 counter over a..z and increments from the right with carry:
	 * "a"→"b", "az"→"ba". An empty string returns "a".
	 */
	public static String nextLetter(String current) {
	    char[] lettres = current.toCharArray();
	    for (int i = lettres.length - 1; i >= 0; i--) {
	        if (lettres[i] < 'z') {
	            lettres[i]++;
	            return new String(lettres);
	        } else {
	            lettres[i] = 'a'; // z → a, on continue à gauche
	        }
	    }
	    return "a" + new String(lettres); // cas "zzz" → "aaaa"
	}
	
	public void updateletter(String bindname) throws SQLException {
		// Below ten errors this does nothing. At ten or more, the three steps run as separate
		// statements, in this order.
		if (getErrors(bindname) >= 10) {
			setRnd(bindname,nextLetter(getRND(bindname)));
			resetError(bindname);
			resetPage(bindname);
		}
	}
    
	public void Close() throws SQLException{
		if (connection!=null) connection.close();
	}
	
}
