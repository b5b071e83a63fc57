package org.dormetix.api;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Start {

	/**
	 * Serves GET /search and GET /stats on port 8080 and returns with the server running.
	 */
	public static void API(Connection conn) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(8080), 0);
		server.createContext("/search", ex -> answer(ex, () -> Json.JSONConvert(Search.search(conn, settings(ex.getRequestURI().getRawQuery())))));
		server.createContext("/stats", ex -> answer(ex, () -> Stats.stats(conn)));
		server.start();
		System.out.println("API listening on port 8080");
	}

	/**
	 * Each parameter of the query string, URL-decoded, becomes one setting; an absent one is no filter.
	 */
	private static Map<String, String> settings(String query) {
		Map<String, String> settings = new HashMap<>();
		if (query == null) return settings;
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			settings.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return settings;
	}

	/**
	 * 200 with the JSON body, or 500 with the exception's message when the query throws.
	 */
	private static void answer(HttpExchange ex, Callable<String> body) throws IOException {
		int status = 200;
		String text;
		try {
			text = body.call();
			ex.getResponseHeaders().set("Content-Type", "application/json");
		} catch (Exception e) {
			status = 500;
			text = String.valueOf(e.getMessage());
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
