/*
 * Stand-in for the game's level server: a plain stand-in that answers as the game expects, not
 * the real server. It keeps, in memory, one list of published levels for each of the two
 * addresses the game calls, and listens on 127.0.0.1:80 (the tests point levels.example there).
 *
 * Start: java stubs/LevelServer.java
 *
 *   GET  ?page=N&count=C             "ok" and "id,name;" for each level of page N, newest first,
 *                                    or "empty" when the page has none
 *   GET  ?id=X                       "ok" and that level's data, or "ok" alone when there is none
 *   POST level_name=..&level_data=.. keeps the level under a new id and answers "ok"
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/breakout/breakout.php", new LevelList()::handle);
		server.createContext("/breakout/breakout_admin.php", new LevelList()::handle);
		server.start();
		System.out.println("level server on 127.0.0.1:80");
	}

	/** One list of levels: names and data by id, ids counting up from 1. */
	static class LevelList {
		private final List<String> names = new ArrayList<>();
		private final List<String> data = new ArrayList<>();

		synchronized void handle(HttpExchange exchange) throws IOException {
			String answer;
			if ("POST".equals(exchange.getRequestMethod())) {
				Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				names.add(form.get("level_name"));
				data.add(form.get("level_data"));
				answer = "ok";
			} else {
				Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
				answer = query.containsKey("id") ? level(query.get("id")) : page(query);
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}

		private String level(String id) {
			int index = Integer.parseInt(id) - 1;
			return index >= 0 && index < data.size() ? "ok" + data.get(index) : "ok";
		}

		private String page(Map<String, String> query) {
			int page = Integer.parseInt(query.get("page"));
			int count = Integer.parseInt(query.get("count"));
			StringBuilder answer = new StringBuilder("ok");
			int newest = names.size() - (page - 1) * count;
			for (int id = newest; id > Math.max(0, newest - count); id--) {
				answer.append(id).append(',').append(names.get(id - 1)).append(';');
			}
			return answer.length() > 2 ? answer.toString() : "empty";
		}

		private static Map<String, String> parse(String text) {
			Map<String, String> values = new HashMap<>();
			if (text != null) {
				for (String pair : text.split("&")) {
					String[] parts = pair.split("=", 2);
					values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
							parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
				}
			}
			return values;
		}
	}
}
