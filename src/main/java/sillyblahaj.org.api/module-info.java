/**
 * Declares module sillyblahaj.org.api, which needs JDBC, the HTTP client, org.json and the JDK's
 * built-in HTTP server.
 */
module sillyblahaj.org.api {
    requires java.sql;
	requires java.net.http;
	requires org.json;
	requires jdk.httpserver;
	requires java.base;
}
