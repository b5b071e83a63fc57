/*
 * Stores crawled elements in a SQLite creations table over one connection, which lives from
 * construction until Close. LinkToDB creates the table if it is absent and must run before
 * AddElement. The url column is UNIQUE and inserts use INSERT OR IGNORE, so adding a url that is
 * already stored is silently skipped.
 */
package org.dormetix.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * local sqlite database class for element
 * storage
 * */
public class ElementsDB {
	
	
	String URL=new String();
	String insertSql="INSERT OR IGNORE INTO creations (title, url, licence, source, type, description, author, thumbnail, created_at) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
	Connection connection;
	
	public ElementsDB(String BDstr) throws SQLException{
		this.URL=BDstr;
		connection=DriverManager.getConnection(URL);
	}
	
	public void LinkToDB() throws SQLException{
		// title, url, licence, source and type are NOT NULL. Under SQLite's OR IGNORE, a null in
		// any of them also drops the row without an error.
		String initSql = """
	    CREATE TABLE IF NOT EXISTS creations (
	        id INTEGER PRIMARY KEY AUTOINCREMENT,
	        title TEXT NOT NULL,
	        url TEXT NOT NULL UNIQUE,
	        licence TEXT NOT NULL,
	        source TEXT NOT NULL,
	        type TEXT NOT NULL,
	        description TEXT,
			author TEXT,
			thumbnail TEXT,
			created_at TEXT
	    )
	""";
	
		try (Statement stmt=connection.createStatement()){
			stmt.execute(initSql);
			}
	}

	/**
	 * Parameters are bound in the column order of insertSql, and date goes into created_at. The
	 * "added" message is printed even when the insert was ignored.
	 */
	public void AddElement(String title,
			String url,
			String licence,
			String source,
			String type,
			String description,
			String author,
			String thumbnail,
			String date) throws SQLException {
	    try (PreparedStatement ps = connection.prepareStatement(insertSql)) {
	        ps.setString(1, title);
	        ps.setString(2, url);
	        ps.setString(3, licence);
	        ps.setString(4, source);
	        ps.setString(5, type);
	        ps.setString(6, description);
	        ps.setString(7, author);
	        ps.setString(8,thumbnail);
	        ps.setString(9,date);
	        ps.executeUpdate();
	        System.out.printf("%s added \n", title);
	    }
	}
    
	public void Close() throws SQLException{
		if (connection!=null) connection.close();
	}
	
}
