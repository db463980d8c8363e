/*
 * Stand-in for the cheat web service that Helpers.serviceURL names, which can't be had here: a small
 * working replacement on the JDK's HTTP server that answers the app's POSTs from its own data file
 * (id, game, platform, img, rating, text as HTML; tab separated). Start it with
 *   java stubs/service/cheatservice/CheatService.java PORT stubs/service/cheats.tsv
 * The tests start it in-process on a free port of 127.0.0.1.
 */
package cheatservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheatService implements HttpHandler {
	private static final int GAME = 0, PLATFORM = 1, IMG = 2, RATING = 3, TEXT = 4;

	private final Map<Long, String[]> cheats = new LinkedHashMap<Long, String[]>();
	private final Map<Long, double[]> votes = new HashMap<Long, double[]>();
	private final Set<String> rated = new HashSet<String>();
	/** The chws_lg messages received, in order. */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;

	public CheatService(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", 6);
			if (f.length < 6)
				continue;
			long id = Long.parseLong(f[0]);
			cheats.put(id, new String[] { f[1], f[2], f[3], f[4], f[5] });
			votes.put(id, new double[] { Integer.parseInt(f[4]), 1 });
		}
	}

	/** Listens on 127.0.0.1 at the port (0 for a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = new CheatService(args[1]).start(Integer.parseInt(args[0]));
		System.out.println("cheat service on http://127.0.0.1:" + port + "/");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
		int status = 200;
		String answer;
		try {
			answer = answer(String.valueOf(query.get("name")), form);
		} catch (RuntimeException e) {
			answer = null;
		}
		if (answer == null) {
			status = 400;
			answer = "bad request";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized String answer(String method, Map<String, String> form) {
		switch (method) {
		case "searchbyname": {
			String game = new String(Base64.getMimeDecoder().decode(form.get("name")), StandardCharsets.UTF_8);
			StringBuilder rows = new StringBuilder();
			for (Map.Entry<Long, String[]> c : cheats.entrySet())
				if (c.getValue()[GAME].equals(game))
					row(rows, c.getKey(), c.getValue());
			return "[" + rows + "]";
		}
		case "searchbytext": {
			String text = form.get("text").toLowerCase();
			StringBuilder rows = new StringBuilder();
			for (Map.Entry<Long, String[]> c : cheats.entrySet())
				if (c.getValue()[GAME].toLowerCase().contains(text) || c.getValue()[TEXT].toLowerCase().contains(text))
					row(rows, c.getKey(), c.getValue());
			return "[" + rows + "]";
		}
		case "cheatbyid": {
			String[] c = cheats.get(Long.parseLong(form.get("id")));
			if (c == null)
				return "[]";
			return "[[" + quote(c[GAME]) + "," + quote(c[PLATFORM]) + "," + quote(c[IMG]) + "," + c[RATING] + "," + quote(c[TEXT]) + "]]";
		}
		case "rate": {
			long id = Long.parseLong(form.get("id"));
			double rate = Double.parseDouble(form.get("rate"));
			if (!cheats.containsKey(id) || !rated.add(form.get("did") + "/" + id))
				return "error";
			double[] v = votes.get(id);
			v[0] += rate;
			v[1]++;
			cheats.get(id)[RATING] = String.valueOf(Math.round(v[0] / v[1]));
			return "ok";
		}
		case "chws_lg":
			log.add(form.get("msg"));
			System.out.println("chws_lg: " + form.get("msg"));
			return "ok";
		default:
			return null;
		}
	}

	private static void row(StringBuilder rows, long id, String[] c) {
		if (rows.length() > 0)
			rows.append(',');
		rows.append('[').append(id).append(',').append(quote(c[GAME])).append(',').append(quote(c[PLATFORM]))
			.append(',').append(quote(c[IMG])).append(',').append(c[RATING]).append(']');
	}

	private static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\')
				b.append('\\').append(ch);
			else if (ch < 0x20)
				b.append(String.format("\\u%04x", (int) ch));
			else
				b.append(ch);
		}
		return b.append('"').toString();
	}

	private static Map<String, String> parse(String encoded) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (encoded == null || encoded.isEmpty())
			return fields;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return fields;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
