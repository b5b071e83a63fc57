/*
 * Sets up a SQLite tags table that links a creation id to a tag and its origin, which defaults to
 * 'platform'. The UNIQUE pair allows each tag once per creation.
 */
package org.dormetix.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class TagsDB {
	
	String URL=new String();
	String insertSql="INSERT OR IGNORE INTO tags (creation_id, tag, origin) VALUES (?,?,?)";
	Connection connection;
	
	/**
	 * Opens a connection that the instance holds. LinkToDB then runs the table creation on it.
	 */
	public TagsDB(String BDstr) throws SQLException{
		this.URL=BDstr;
		connection=DriverManager.getConnection(URL);
	}
	
	public void LinkToDB() throws SQLException{
		String initSql = """
	    CREATE TABLE IF NOT EXISTS tags (
			creation_id INTEGER NOT NULL,
			tag TEXT NOT NULL,
			origin TEXT NOT NULL DEFAULT 'platform',
			UNIQUE (creation_id, tag)
			);
	    )
	""";
	
		try (Statement stmt=connection.createStatement()){
			stmt.execute(initSql);
			}
	}
	
	
}
