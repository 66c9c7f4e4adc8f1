package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the store server, which can't be had: a small HTTP server on 127.0.0.1 that answers
 * the app's store requests from a data folder (catalogue.json and the files/ beside it). Every
 * answer is computed from that data and the request (paging by l and o, category, area, state,
 * sorting, the chosen pack); the download registrations it is sent are kept in memory and count
 * towards the "pop" order. The app reaches it only through the address setting
 * (HelperGeneral.SERVER / LibEffect.dom). See README.md beside it for the answers.
 * Run: mvn -q exec:java -Dexec.mainClass=server.StoreServer -Dexec.args="PORT DATA_DIR"
 * (PORT 0 = a free port).
 */
public class StoreServer {

	private final HttpServer http;
	private final ExecutorService executor;
	private final File files;
	private final Map<String, Object> catalogue;
	/** Downloads registered (159186) per pack id. */
	private final Map<String, Integer> registered = new HashMap<String, Integer>();

	private StoreServer(int port, File dataDir) throws IOException {
		this.files = new File(dataDir, "files");
		this.catalogue = asMap(new Gson().fromJson(new String(Files.readAllBytes(new File(dataDir, "catalogue.json").toPath()),
				StandardCharsets.UTF_8), Object.class));
		this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.executor = Executors.newFixedThreadPool(4);
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port (see getPort). */
	public static StoreServer start(int port, File dataDir) throws IOException {
		return new StoreServer(port, dataDir);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
		StoreServer server = start(port, data);
		System.out.println("Store server on http://127.0.0.1:" + server.getPort() + " from " + data.getAbsolutePath());
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String[] parts = path.substring(1).split("/", 2);
			String first = parts[0];
			String rest = parts.length > 1 ? parts[1] : "";
			Map<String, String> q = new HashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), q);
			// Callers append their parameters straight after GU(code)'s final slash.
			if (rest.contains("=")) {
				parseForm(rest, q);
			}
			switch (first) {
				case "159180":
				case "upload":
					sendFile(ex, decode(rest));
					return;
				case "159182":
					products(ex, q);
					return;
				case "159183":
					regions(ex);
					return;
				case "159184":
					categories(ex, q);
					return;
				case "159185":
					detail(ex, q);
					return;
				case "159186":
					register(ex);
					return;
				case "159187":
					recommended(ex, q);
					return;
				case "159188":
					howto(ex, q);
					return;
				case "159189":
					follow(ex, q);
					return;
				case "159190":
					update(ex);
					return;
				case "159191":
					rate(ex);
					return;
				case "xfirst":
					if (rest.startsWith("ctry")) {
						premiumCategories(ex);
						return;
					}
					if (rest.startsWith("prod")) {
						premiumProducts(ex, q);
						return;
					}
					break;
				default:
					break;
			}
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} catch (NumberFormatException e) {
			send(ex, 400, "text/plain", ("bad number: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	// ---------------------------------------------------------------- answers

	/** 159182: packs, filtered by c (category), a (area), s (state); sorted by sort; paged. */
	private void products(HttpExchange ex, Map<String, String> q) throws IOException {
		String area = q.getOrDefault("a", "");
		String state = q.getOrDefault("s", "");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> pack : list(catalogue.get("packs"))) {
			if (q.containsKey("c") && !str(pack.get("category")).equals(String.valueOf(Integer.parseInt(q.get("c")))))
				continue;
			if (!state.isEmpty() && !str(pack.get("feature")).equalsIgnoreCase(state))
				continue;
			String country = str(pack.get("country"));
			if (!area.isEmpty() && !area.equals("a") && !country.equals("a") && !country.equalsIgnoreCase(area))
				continue;
			found.add(pack);
		}
		String sort = q.getOrDefault("sort", "");
		if (sort.equals("pop")) {
			Collections.sort(found, Comparator.comparingInt((Map<String, Object> p) -> -downloads(p)));
		} else if (sort.equals("new")) {
			Collections.sort(found, Comparator.comparing((Map<String, Object> p) -> str(p.get("date"))).reversed());
		}
		List<Object> data = new ArrayList<Object>();
		for (Map<String, Object> pack : page(found, q)) {
			data.add(obj("i", str(pack.get("id")), "t", str(pack.get("title")), "f", fileAddress(ex, str(pack.get("image"))),
					"prev", str(pack.get("preview")), "pr", str(pack.get("price")), "cl", str(pack.get("client"))));
		}
		sendJson(ex, obj("status", true, "data", data));
	}

	/** 159183: the regions, in the model/JSReg shape. */
	private void regions(HttpExchange ex) throws IOException {
		List<Object> data = new ArrayList<Object>();
		for (Map<String, Object> r : list(catalogue.get("regions"))) {
			data.add(obj("i", str(r.get("id")), "t", str(r.get("name"))));
		}
		sendJson(ex, obj("status", "success", "data", data));
	}

	/** 159184: categories with their pack counts, paged; the model/JSPC shape. */
	private void categories(HttpExchange ex, Map<String, String> q) throws IOException {
		List<Object> data = new ArrayList<Object>();
		for (Map<String, Object> cat : page(list(catalogue.get("categories")), q)) {
			int count = 0;
			for (Map<String, Object> pack : list(catalogue.get("packs"))) {
				if (str(pack.get("category")).equals(str(cat.get("id"))))
					count++;
			}
			data.add(obj("i", str(cat.get("id")), "t", str(cat.get("name")), "c", String.valueOf(count), "f",
					str(cat.get("image"))));
		}
		sendJson(ex, obj("status", true, "data", data));
	}

	/**
	 * 159185: one pack (i) and a page of its stickers, in the model/JSFile shape; result "0" when
	 * the pack is unknown or the page is empty.
	 */
	private void detail(HttpExchange ex, Map<String, String> q) throws IOException {
		Map<String, Object> pack = findPack(q.getOrDefault("i", ""));
		List<Map<String, Object>> stickers = pack == null ? new ArrayList<Map<String, Object>>()
				: list(pack.get("stickers"));
		List<Object> data = new ArrayList<Object>();
		for (Map<String, Object> s : page(stickers, q)) {
			data.add(obj("i", str(s.get("id")), "n", str(s.get("title")), "f", str(s.get("file")), "c",
					str(pack.get("id")), "col", str(s.get("color")), "fs", str(s.get("small"))));
		}
		List<Object> catData = new ArrayList<Object>();
		if (pack != null && !data.isEmpty()) {
			catData.add(obj("i", str(pack.get("id")), "t", str(pack.get("title")), "d", str(pack.get("desc")), "bg",
					str(pack.get("bg")), "prev", str(pack.get("preview")), "f", fileAddress(ex, str(pack.get("image"))),
					"pr", str(pack.get("price")), "feat", str(pack.get("feature")), "couid", str(pack.get("country"))));
		}
		sendJson(ex, obj("result", String.valueOf(data.size()), "count_limit", String.valueOf(stickers.size()), "data",
				data, "cat_data", catData));
	}

	/** 159186: the download registration; "cat" must name a known pack. */
	private void register(HttpExchange ex) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
		Map<String, Object> pack = findPack(form.getOrDefault("cat", ""));
		if (pack == null) {
			send(ex, 404, "application/json", new Gson().toJson(obj("status", "failed")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		synchronized (registered) {
			String id = str(pack.get("id"));
			registered.put(id, registered.getOrDefault(id, 0) + 1);
		}
		sendJson(ex, obj("status", "success"));
	}

	/** 159187: recommended apps, paged. */
	private void recommended(HttpExchange ex, Map<String, String> q) throws IOException {
		List<Object> data = new ArrayList<Object>();
		for (Map<String, Object> r : page(list(catalogue.get("recommended")), q)) {
			data.add(obj("i", str(r.get("id")), "t", str(r.get("title")), "f", str(r.get("image")), "d",
					str(r.get("desc")), "coin", str(r.get("coin")), "link", str(r.get("link"))));
		}
		sendJson(ex, obj("status", true, "data", data));
	}

	/** 159188: how-to-use entries, paged. */
	private void howto(HttpExchange ex, Map<String, String> q) throws IOException {
		List<Object> data = new ArrayList<Object>();
		for (Map<String, Object> h : page(list(catalogue.get("howto")), q)) {
			data.add(obj("i", str(h.get("id")), "t", str(h.get("title")), "f", str(h.get("image"))));
		}
		sendJson(ex, obj("status", true, "data", data));
	}

	/** 159189: follow-us links, paged; the icon as a whole address. */
	private void follow(HttpExchange ex, Map<String, String> q) throws IOException {
		List<Object> data = new ArrayList<Object>();
		for (Map<String, Object> f : page(list(catalogue.get("follow")), q)) {
			data.add(obj("t", str(f.get("title")), "f", fileAddress(ex, str(f.get("icon"))), "l", str(f.get("link"))));
		}
		sendJson(ex, obj("status", true, "data", data));
	}

	/** 159190: the newest version, as ActivitySettings.check_update reads it. */
	private void update(HttpExchange ex) throws IOException {
		Map<String, Object> u = asMap(catalogue.get("update"));
		List<Object> data = new ArrayList<Object>();
		data.add(obj("vc", str(u.get("vc")), "vn", str(u.get("vn")), "s", str(u.get("support"))));
		sendJson(ex, obj("status", true, "data", data));
	}

	/** 159191: the rate pop-up's title, message and market link (HelperGeneral.getStringEndDialog). */
	private void rate(HttpExchange ex) throws IOException {
		Map<String, Object> r = asMap(catalogue.get("rate"));
		List<Object> data = new ArrayList<Object>();
		data.add(obj("t", str(r.get("title")), "m", str(r.get("message")), "l", str(r.get("link"))));
		sendJson(ex, obj("status", true, "data", data));
	}

	/** /xfirst/ctry: the older store's premium categories (PremiumActivity). */
	private void premiumCategories(HttpExchange ex) throws IOException {
		List<Object> data = new ArrayList<Object>();
		for (Map<String, Object> c : list(asMap(catalogue.get("premium")).get("categories"))) {
			data.add(obj("i", str(c.get("id")), "n", str(c.get("name")), "f", str(c.get("image"))));
		}
		sendJson(ex, obj("result", String.valueOf(data.size()), "data", data));
	}

	/**
	 * /xfirst/prod?cat=ID: the older store's products of one premium category, paged (Product reads
	 * "res" when paging and "result" on its first load).
	 */
	private void premiumProducts(HttpExchange ex, Map<String, String> q) throws IOException {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : list(asMap(catalogue.get("premium")).get("products"))) {
			if (str(p.get("category")).equals(q.getOrDefault("cat", "")))
				found.add(p);
		}
		List<Object> data = new ArrayList<Object>();
		for (Map<String, Object> p : page(found, q)) {
			data.add(obj("i", str(p.get("id")), "t", str(p.get("title")), "d", str(p.get("desc")), "p",
					str(p.get("price")), "f", str(p.get("image"))));
		}
		String n = String.valueOf(data.size());
		sendJson(ex, obj("res", n, "result", n, "data", data));
	}

	// ---------------------------------------------------------------- helpers

	private int downloads(Map<String, Object> pack) {
		synchronized (registered) {
			return Integer.parseInt(str(pack.get("downloads"))) + registered.getOrDefault(str(pack.get("id")), 0);
		}
	}

	private Map<String, Object> findPack(String id) {
		for (Map<String, Object> pack : list(catalogue.get("packs"))) {
			if (str(pack.get("id")).equals(id))
				return pack;
		}
		return null;
	}

	/** Rows o .. o+l-1 (l defaults to 10, o to 0). */
	private static <T> List<T> page(List<T> rows, Map<String, String> q) {
		int l = Integer.parseInt(q.getOrDefault("l", "10"));
		int o = Integer.parseInt(q.getOrDefault("o", "0"));
		int from = Math.min(o, rows.size());
		return rows.subList(from, Math.min(rows.size(), from + l));
	}

	/** The whole address of a file of the data folder, on the host the request came to. */
	private String fileAddress(HttpExchange ex, String name) {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null)
			host = "127.0.0.1:" + getPort();
		return "http://" + host + "/159180/" + name;
	}

	private void sendFile(HttpExchange ex, String name) throws IOException {
		File f = new File(files, name);
		if (!f.isFile()) {
			send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f.toPath()));
	}

	private static void sendJson(HttpExchange ex, Map<String, Object> body) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IOException | IllegalArgumentException e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> asMap(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Object o) {
		return (List<Map<String, Object>>) o;
	}

	/** A catalogue number as the app's text: 12 rather than 12.0. */
	private static String str(Object o) {
		if (o instanceof Double && ((Double) o) == Math.rint((Double) o))
			return String.valueOf(((Double) o).longValue());
		return String.valueOf(o);
	}
}
