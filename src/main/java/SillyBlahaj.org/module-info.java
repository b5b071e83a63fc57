/**
 * Declares module SillyBlahaj.org, which needs JDBC, the JDK HTTP client and org.json.
 */
module SillyBlahaj.org {
    requires java.sql;
	requires java.net.http;
	requires org.json;
	requires java.base;
}
