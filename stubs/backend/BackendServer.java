// Stand-in for the app's backend server: answers the type-dispatched /app calls and the /api/... calls, and serves
// the image and video files, computed from data.json (in -Dbackend.data) and what earlier calls stored.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
	static final String HOST = "http://media-host.example", KEY = "backend.reset";
	static final Object LOCK = new Object();
	static final Map<String, Handler> ROUTES = new HashMap<>();
	static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	static JSONObject data;
	static LocalDate today;

	interface Handler { Object run(JSONObject q, Map<String, byte[]> f) throws Exception; }

	static class Fail extends RuntimeException { Fail(String m) { super(m); } }

	/** Binds 127.0.0.1:80 and :443 once per JVM (class loaders included); returns if another process holds port 80. */
	public static synchronized void start() throws Exception {
		if (System.getProperties().get(KEY) != null) return;
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 64);
		} catch (BindException e) {
			return;
		}
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) { ks.load(in, pw); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		routes();
		load();
		for (HttpServer s : new HttpServer[] {http, https}) {
			s.createContext("/", BackendServer::handle);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		System.getProperties().put(KEY, (Runnable) BackendServer::load);
	}

	/** Reloads data.json and forgets everything stored since. */
	public static synchronized void reset() {
		Runnable r = (Runnable) System.getProperties().get(KEY);
		if (r != null) r.run();
	}

	/** What the backend holds under key of its data (e.g. "problem_reports", "users"), as JSON text. */
	public static String stored(String key) {
		synchronized (LOCK) {
			return String.valueOf(data.opt(key));
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend stand-in: http://127.0.0.1:80 and https://127.0.0.1:443");
		Thread.currentThread().join();
	}

	static void load() {
		synchronized (LOCK) {
			try {
				data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data"), "data.json")), UTF_8));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			uploads.clear();
			today = LocalDate.now();
		}
	}

	static void handle(HttpExchange x) throws IOException {
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			String path = x.getRequestURI().getPath();
			JSONObject q = new JSONObject();
			form(x.getRequestURI().getRawQuery(), q);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = x.getRequestBody().read(buf)) > 0;) bo.write(buf, 0, n);
			byte[] body = bo.toByteArray();
			String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")), s = new String(body, UTF_8).trim();
			Map<String, byte[]> files = new HashMap<>();
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
			if (ct.startsWith("multipart/") && b.find()) multipart(new String(body, ISO_8859_1), b.group(1), q, files);
			else if (s.startsWith("{")) {
				JSONObject j = new JSONObject(s);
				for (Iterator<String> k = j.keys(); k.hasNext();) { String n = k.next(); q.put(n, j.get(n)); }
			} else form(s, q);
			String[] seg = path.split("/");
			String name = null;
			if (path.matches("/(app|api|travall|placeguide)/?")) name = q.optString("type");
			else if (seg.length > 2 && seg[1].equals("api")) {
				name = seg[2];
				for (int i = 3; i + 1 < seg.length; i += 2) q.put(seg[i], seg[i + 1]);
			}
			Handler h = name == null ? null : ROUTES.get(name);
			if (h == null) {
				out = file(path);
				if (out == null) { code = 404; out = "not found".getBytes(UTF_8); }
				else type = String.valueOf(URLConnection.guessContentTypeFromName(path)).replace("null", "application/octet-stream");
			} else {
				Object r;
				synchronized (LOCK) {
					try {
						r = h.run(q, files);
					} catch (Fail f) {
						r = new JSONObject().put("status", "error").put("error", f.getMessage());
					}
				}
				if (r instanceof String) type = "text/plain; charset=utf-8";
				else if (r instanceof JSONObject) { if (!((JSONObject) r).has("status")) ((JSONObject) r).put("status", "success"); }
				else r = new JSONObject().put("status", "success").put("response", r);
				out = r.toString().getBytes(UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			out = String.valueOf(e).getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	// ---- request parsing and files

	static void form(String s, JSONObject q) throws JSONException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			String[] p = kv.split("=", 2);
			q.put(dec(p[0]), p.length > 1 ? dec(p[1]) : "");
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static void multipart(String body, String boundary, JSONObject q, Map<String, byte[]> files) throws JSONException {
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (h < 0 || !m.find() || m.start() > h) continue;
			byte[] v = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
			if (part.substring(0, h).contains("filename=")) files.put(m.group(1), v);
			else q.put(m.group(1), new String(v, UTF_8));
		}
	}

	static byte[] file(String path) throws Exception {
		if (path.startsWith("/public/images/places/")) path = path.substring(7);
		byte[] b = uploads.get(path);
		Path p = Paths.get(System.getProperty("backend.data"), "files", path);
		return b != null ? b : Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
	}

	// ---- data helpers

	static JSONArray arr(String k) throws JSONException {
		if (!data.has(k)) data.put(k, new JSONArray());
		return data.getJSONArray(k);
	}

	static List<JSONObject> all(String k) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = arr(k);
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	static JSONObject find(String k, String field, Object v) throws JSONException {
		for (JSONObject o : all(k)) if (o.has(field) && o.optString(field).equals(String.valueOf(v))) return o;
		return null;
	}

	static JSONObject need(JSONObject o, String msg) {
		if (o == null) throw new Fail(msg);
		return o;
	}

	static int next(String k) throws JSONException {
		int m = 0;
		for (JSONObject o : all(k)) m = Math.max(m, o.optInt("id"));
		return m + 1;
	}

	static int idx(JSONArray a, Object v) {
		for (int i = 0; i < a.length(); i++) if (a.optString(i).equals(String.valueOf(v))) return i;
		return -1;
	}

	static void drop(String k, JSONObject o) throws JSONException {
		JSONArray a = arr(k);
		for (int i = a.length() - 1; i >= 0; i--) if (a.get(i) == o) a.remove(i);
	}

	/** The user of the request's token; a missing or wrong token is refused. */
	static JSONObject me(JSONObject q) throws JSONException {
		return need(q.optString("token").isEmpty() ? null : find("users", "token", q.optString("token")), "Wrong token");
	}

	static JSONObject bySession(JSONObject q) throws JSONException {
		return need(q.optString("session_id").isEmpty() ? null : find("users", "session_id", q.optString("session_id")), "Please log in again");
	}

	static String stamp(int daysAgo) {
		return LocalDateTime.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** {average, count} of field over the rows of k whose key equals id. */
	static double[] avg(String k, String key, Object id, String field) throws JSONException {
		double s = 0;
		int n = 0;
		for (JSONObject r : all(k)) if (r.optString(key).equals(String.valueOf(id))) { s += r.optDouble(field); n++; }
		return new double[] {n == 0 ? 0 : Math.round(s / n * 10) / 10.0, n};
	}

	static double km(double la1, double lo1, double la2, double lo2) {
		double r = Math.PI / 180, a = Math.pow(Math.sin((la2 - la1) * r / 2), 2)
				+ Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin((lo2 - lo1) * r / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	/** With lat/lon in q: puts distance (km), keeps those within max and sorts nearest first. At most lim items. */
	static JSONArray near(List<JSONObject> l, JSONObject q, double max, int lim) throws JSONException {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject p : l) {
			if (q.has("lat") && q.has("lon")) p.put("distance", km(q.optDouble("lat"), q.optDouble("lon"), p.optDouble("lat"), p.optDouble("lon")));
			if (p.optDouble("distance", 0) <= max) r.add(p);
		}
		r.sort(Comparator.comparingDouble((JSONObject p) -> p.optDouble("distance", 0)));
		return new JSONArray(r.subList(0, Math.min(lim, r.size())));
	}

	// ---- reply objects

	static JSONObject place(JSONObject p) throws JSONException {
		JSONObject o = new JSONObject(p.toString());
		JSONArray im = new JSONArray(), src = p.getJSONArray("images");
		for (int i = 0; i < src.length(); i++) im.put(new JSONObject().put("id", p.getInt("id") * 10 + i).put("path", src.get(i)).put("main", i == 0));
		String r = String.valueOf(avg("place_ratings", "place_id", p.get("id"), "overall")[0]);
		return o.put("images", im).put("place_image", src.optString(0)).put("rating", r).put("rating_avg", r).put("place_title", p.get("title"));
	}

	static List<JSONObject> places(Predicate<JSONObject> f) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : all("places")) if (p.optInt("active") == 1 && f.test(p)) l.add(place(p));
		return l;
	}

	static JSONObject user(JSONObject u) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : new String[] {"id", "f_name", "l_name", "image", "bio", "link", "email", "points"}) o.putOpt(k, u.opt(k));
		return o.put("user_id", u.get("id"));
	}

	static JSONObject auth(JSONObject u) throws JSONException {
		return user(u).put("token", u.get("token")).put("session_id", u.get("session_id")).put("login", u.opt("email")).put("is_fb", u.optInt("is_fb"));
	}

	static JSONArray users(Predicate<JSONObject> f) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject u : all("users")) if (f.test(u)) a.put(user(u));
		return a;
	}

	/** One video as both EHomeVideo and Evideo read it. */
	static JSONObject video(JSONObject v) throws JSONException {
		JSONObject o = new JSONObject(v.toString()), p = find("places", "id", v.get("place_id")), u = find("users", "id", v.get("user_id"));
		int id = v.getInt("id");
		if (!v.has("url")) o.put("url", "<iframe src=\"//media-host.example/public/videos/" + id + ".mp4?type=embed\"></iframe>");
		String dt = v.has("date_created") ? v.getString("date_created") : stamp(v.optInt("days_ago"));
		double[] r = avg("video_ratings", "video_id", id, "rating");
		o.put("date_created", dt).put("date_updated", dt).put("thumb", HOST + "/public/images/thumbs/" + id + ".png").put("rating_avg", r[0]).put("rating_count", (int) r[1]);
		if (p != null) for (String k : new String[] {"title", "lat", "lon", "localization_id", "active", "hashtag", "description", "booking_link", "booking_phone", "booking_email"}) o.putOpt("place_" + k, p.opt(k));
		if (u != null) o.put("user_f_name", u.get("f_name")).put("user_l_name", u.get("l_name")).put("user_image", u.opt("image"));
		return o;
	}

	static JSONArray videos(Predicate<JSONObject> f, int lim) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject v : all("videos")) if (f.test(v) && a.length() < lim) a.put(video(v));
		return a;
	}

	static List<String> days(JSONObject pr) throws JSONException {
		List<String> l = new ArrayList<>();
		JSONArray a = pr.optJSONArray("days");
		for (DayOfWeek w : DayOfWeek.values()) l.add(w.getDisplayName(TextStyle.FULL, Locale.US));
		if (a != null) l.removeIf(n -> idx(a, n) < 0);
		return l;
	}

	static JSONObject promo(JSONObject pr) throws JSONException {
		JSONObject p = find("places", "id", pr.get("place"));
		JSONArray ds = new JSONArray();
		String[] h = pr.getString("hours").split("-");
		for (String n : days(pr)) ds.put(new JSONObject().put("day", n).put("time_from", h[0]).put("time_to", h[1]));
		return new JSONObject().put("title", pr.get("title")).put("descr", pr.get("descr")).put("days", ds)
				.put("dt_from", today.plusDays(pr.getInt("from")).toString()).put("dt_to", today.plusDays(pr.getInt("to")).toString())
				.put("place", p.get("id")).put("place_title", p.get("title")).put("place_lat", p.get("lat")).put("place_lon", p.get("lon"))
				.put("place_img", p.getJSONArray("images").optString(0));
	}

	static JSONArray comments(Object placeId) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		int i = 0;
		for (JSONObject c : all("comments")) {
			i++;
			if (!c.optString("place_id").equals(String.valueOf(placeId))) continue;
			JSONObject u = find("users", "id", c.opt("user_id"));
			l.add(new JSONObject().put("id", i).put("comment", c.get("comment")).put("is_twitt", c.optBoolean("is_twitt"))
					.put("date", (c.has("date") ? c.getString("date") : stamp(c.optInt("days_ago"))).substring(0, 16))
					.put("name", u != null ? u.get("f_name") + " " + u.get("l_name") : c.optString("name"))
					.put("user_profile_url", u != null ? u.optString("image") : c.optString("user_profile_url")));
		}
		l.sort(Comparator.comparing((JSONObject c) -> c.optString("date")).reversed());
		return new JSONArray(l);
	}

	/** The rating row of user uid for id in k; a new one (stored when make) if none. */
	static JSONObject row(String k, String key, int id, Object uid, boolean make) throws JSONException {
		for (JSONObject o : all(k)) if (o.optInt(key) == id && o.optString("user_id").equals(String.valueOf(uid))) return o;
		JSONObject o = new JSONObject().put(key, id).put("user_id", uid);
		if (make) arr(k).put(o);
		return o;
	}

	static JSONArray raters(String k, String key, int id, String field) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject r : all(k)) if (r.optInt(key) == id) a.put(user(find("users", "id", r.get("user_id"))).put("rating", r.get(field)));
		return a;
	}

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", "success");
	}

	// ---- the calls: /app by its type, /api/<name>[/key/value...]

	static void routes() {
		ROUTES.put("localization", (q, f) -> arr("localizations"));
		ROUTES.put("category", (q, f) -> arr("categories"));
		ROUTES.put("placeByParam", (q, f) -> {
			List<JSONObject> l = places(p -> p.optInt("cat_id") == q.optInt("id"));
			if (l.isEmpty()) throw new Fail("no data in db");
			return new JSONArray(l);
		});
		ROUTES.put("media", (q, f) -> {
			JSONObject p = place(need(find("places", "id", q.opt("place_id")), "no data in db"));
			JSONArray v = new JSONArray(), src = p.optJSONArray("videos");
			for (int i = 0; src != null && i < src.length(); i++) v.put(new JSONObject().put("id", p.getInt("id") * 10 + i).put("path", src.get(i)));
			return ok().put("images", p.get("images")).put("videos", v);
		});
		ROUTES.put("relatedPlacesAndVideosAndPromotions", (q, f) -> {
			JSONObject p = need(find("places", "id", q.opt("place_id")), "no data in db");
			JSONArray pr = new JSONArray();
			for (JSONObject o : all("promotions")) {
				JSONObject op = find("places", "id", o.get("place"));
				if (op.get("localization_id").equals(p.get("localization_id")) && o.getInt("to") > 0) pr.put(promo(o));
			}
			JSONObject at = new JSONObject().put("lat", p.get("lat")).put("lon", p.get("lon"));
			return ok().put("promotions", pr)
					.put("places", near(places(o -> o.optInt("localization_id") == p.optInt("localization_id") && o.optInt("id") != p.optInt("id")), at, 1e9, 5))
					.put("video_of_users", videos(v -> v.optInt("user_id") > 0 && v.optString("place_id").equals(p.optString("id")), 100));
		});
		ROUTES.put("placeRating", (q, f) -> ok().put("rating", String.valueOf(avg("place_ratings", "place_id", q.opt("placeId"), "overall")[0])));
		ROUTES.put("videoRating", (q, f) -> ok().put("rating", String.valueOf(avg("video_ratings", "video_id", q.opt("videoId"), "rating")[0])));
		ROUTES.put("userPoints", (q, f) -> ok().put("points", need(find("users", "id", q.opt("userId")), "No such user").optInt("points")));
		ROUTES.put("registration", (q, f) -> {
			boolean fb = q.optBoolean("isFacebook");
			JSONObject u = fb ? find("users", "facebookId", q.optString("facebookId")) : null;
			if (u == null) u = find("users", "email", q.optString("email"));
			if (u != null && !fb) throw new Fail("User already exist");
			String st = u == null ? "success" : "exists";
			if (u == null) {
				u = new JSONObject().put("id", next("users")).put("email", q.optString("email")).put("password", q.opt("pwd"))
						.put("f_name", q.optString("f_name")).put("l_name", q.optString("l_name")).put("bio", q.optString("bio"))
						.put("link", q.optString("link")).put("image", "").put("points", 0).put("is_fb", fb ? 1 : 0)
						.put("token", UUID.randomUUID().toString()).put("session_id", UUID.randomUUID().toString())
						.put("follows", new JSONArray()).put("fav", new JSONArray());
				arr("users").put(u);
			}
			if (fb) u.put("facebookId", q.optString("facebookId"));
			return new JSONObject().put("status", st).put("response", new JSONObject().put("user_id", u.get("id"))
					.put("session_id", u.get("session_id")).put("token", u.get("token")).put("user_info", auth(u)));
		});
		ROUTES.put("loyaltyAction", (q, f) -> {
			JSONObject u = need(find("users", "id", q.opt("userId")), "No such user");
			int pts = data.getJSONObject("loyalty").optInt(q.optString("sysName")), id = next("loyalty_actions");
			u.put("points", u.optInt("points") + pts);
			arr("loyalty_actions").put(new JSONObject().put("id", id).put("user_id", u.get("id")).put("sysName", q.optString("sysName"))
					.put("placeId", q.opt("placeId")).put("points", pts));
			return ok().put("user_loyalty_action_id", id);
		});
		ROUTES.put("add-place-multi-rating", (q, f) -> {
			JSONObject u = bySession(q), p = need(find("places", "id", q.opt("place_id")), "No such place");
			JSONObject r = row("place_ratings", "place_id", p.getInt("id"), u.get("id"), true);
			for (String k : new String[] {"food", "service", "money", "ambience", "overall"}) r.put(k, q.optInt(k + "_rating", r.optInt(k)));
			return ok();
		});
		ROUTES.put("comment", (q, f) -> comments(q.opt("place_id")));
		ROUTES.put("add-comment", (q, f) -> {
			JSONObject u = bySession(q);
			need(find("places", "id", q.opt("place_id")), "No such place");
			if (q.optString("comment").trim().isEmpty()) throw new Fail("Write a comment first");
			arr("comments").put(new JSONObject().put("place_id", q.optInt("place_id")).put("user_id", u.get("id")).put("comment", q.getString("comment")).put("date", stamp(0)));
			return comments(q.opt("place_id"));
		});

		ROUTES.put("login", (q, f) -> {
			JSONObject u = find("users", "email", q.optString("login"));
			if (u == null || !q.optString("password").equals(u.optString("password", null)))
				return new JSONObject().put("status", "fail").put("error", "Wrong e-mail or password");
			return auth(u);
		});
		ROUTES.put("restore-password", (q, f) -> {
			JSONObject u = need(find("users", "email", q.optString("email")), "No account with this e-mail");
			arr("password_resets").put(new JSONObject().put("user_id", u.get("id")).put("date", stamp(0)));
			return ok().put("response", "A new password has been sent to " + u.get("email"));
		});
		ROUTES.put("get-closest-places", (q, f) -> near(places(p -> p.optInt("localization_id") == q.optInt("loc_id")), q, 1e9, 100));
		ROUTES.put("get-places-around-me", (q, f) -> near(places(p -> true), q, 50, 100));
		ROUTES.put("get-users", (q, f) -> users(u -> true));
		ROUTES.put("search-places", (q, f) -> new JSONArray(places(p -> p.optString("title").toLowerCase().contains(q.optString("q").toLowerCase()))));
		ROUTES.put("get-place-by-id", (q, f) -> {
			JSONObject p = find("places", "id", q.opt("place_id"));
			return p == null ? new JSONArray() : new JSONArray().put(place(p));
		});
		ROUTES.put("get-recommended-places", (q, f) -> new JSONArray(places(p -> p.optBoolean("recommended") && p.optString("localization_id").equals(q.optString("location_id")))));
		ROUTES.put("get-last-minute-promotions", (q, f) -> {
			String sort = q.optString("sort");
			LocalDate day = today.plusDays(sort.equalsIgnoreCase("tomorrow") ? 1 : 0);
			JSONArray r = new JSONArray();
			for (JSONObject pr : all("promotions")) {
				LocalDate from = today.plusDays(pr.getInt("from")), to = today.plusDays(pr.getInt("to"));
				boolean on = sort.equalsIgnoreCase("all") || !from.isAfter(day) && days(pr).contains(day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
				if (find("places", "id", pr.get("place")).optInt("localization_id") == q.optInt("loc_id") && !to.isBefore(day) && on) r.put(promo(pr));
			}
			return ok().put("promotions", r);
		});
		ROUTES.put("press-for-app", (q, f) -> {
			JSONArray r = new JSONArray();
			for (JSONObject b : all("blog")) {
				JSONObject o = new JSONObject(b.toString());
				JSONArray im = new JSONArray(), src = b.getJSONArray("images");
				for (int i = 0; i < src.length(); i++) {
					String u = HOST + "/public/images/blog/" + src.get(i);
					im.put(new JSONObject().put("id", b.getInt("id") * 10 + i).put("url", u).put("thumb_url", u).put("press_id", b.get("id")));
				}
				r.put(o.put("images", im).put("date_updated", b.get("date_created")));
			}
			return r;
		});
		ROUTES.put("get-videos-android", (q, f) -> {
			String s = q.optString("sort_by");
			boolean users = "users".equals(q.optString("by")), following = s.contains("following");
			JSONObject me = find("users", "id", q.opt("user_id"));
			List<JSONObject> r = new ArrayList<>();
			for (JSONObject v : all("videos")) {
				JSONObject p = find("places", "id", v.get("place_id"));
				if ((v.optInt("user_id") > 0) == users && p != null && p.optInt("localization_id") == q.optInt("loc_id")
						&& (!following || me != null && idx(me.getJSONArray("follows"), v.get("user_id")) >= 0)) r.add(video(v));
			}
			r.sort(Comparator.comparingDouble((JSONObject v) -> s.contains("popular") ? -v.optDouble("rating_avg") : 0)
					.thenComparing((JSONObject v) -> v.optString("date_created"), Comparator.reverseOrder()));
			return new JSONArray(r.subList(0, Math.min(r.size(), q.optInt("count", 100))));
		});
		ROUTES.put("elastic-search", (q, f) -> {
			String t = q.optString("q").toLowerCase();
			int lim = q.optInt("limit", 100);
			return ok().put("places", near(places(p -> (p.optString("title") + " " + p.optString("description") + " " + p.optString("hashtag")).toLowerCase().contains(t)), q, 1e9, lim))
					.put("video_of_users", videos(v -> v.optInt("user_id") > 0 && (v.optString("title") + " " + v.optString("description") + " " + v.optString("hashtags")).toLowerCase().contains(t), lim))
					.put("users", users(u -> (u.optString("f_name") + " " + u.optString("l_name")).toLowerCase().contains(t)));
		});
		ROUTES.put("search-by-hashtags", (q, f) -> {
			String t = q.optString("q").replace("#", "").toLowerCase();
			int lim = q.optInt("limit", 100);
			Predicate<String> m = h -> Arrays.asList(h.toLowerCase().split("[#,\\s]+")).contains(t);
			return ok().put("places", near(places(p -> m.test(p.optString("hashtag"))), q, 1e9, lim))
					.put("video_of_users", videos(v -> v.optInt("user_id") > 0 && m.test(v.optString("hashtags")), lim));
		});
		ROUTES.put("get-place-ratings", (q, f) -> raters("place_ratings", "place_id", q.optInt("id"), "overall"));
		ROUTES.put("get-video-ratings", (q, f) -> raters("video_ratings", "video_id", q.optInt("id"), "rating"));
		ROUTES.put("report-problem", (q, f) -> {
			JSONObject u = q.has("token") ? me(q) : null;
			arr("problem_reports").put(new JSONObject().putOpt("user_id", u == null ? null : u.get("id")).put("title", q.optString("title")).put("description", q.optString("description")));
			return "1";
		});
		ROUTES.put("report-video", (q, f) -> {
			JSONObject u = q.has("token") ? me(q) : null;
			need(find("videos", "id", q.opt("video_id")), "No such video");
			arr("video_reports").put(new JSONObject().put("video_id", q.optInt("video_id")).putOpt("user_id", u == null ? null : u.get("id")));
			return "1";
		});
		ROUTES.put("vote-for-video", (q, f) -> {
			JSONObject u = me(q), v = need(find("videos", "id", q.opt("video_id")), "No such video");
			row("video_ratings", "video_id", v.getInt("id"), u.get("id"), true).put("rating", q.optDouble("rating"));
			return "1";
		});
		ROUTES.put("get-my-place-rating", (q, f) -> ok().put("rating", row("place_ratings", "place_id", q.optInt("place_id"), me(q).get("id"), false).optInt("overall")));
		ROUTES.put("get-my-video-rating", (q, f) -> ok().put("rating", Math.round(row("video_ratings", "video_id", q.optInt("video_id"), me(q).get("id"), false).optDouble("rating", 0))));
		ROUTES.put("get-user-place-ratings", (q, f) -> {
			JSONObject r = ok(), o = row("place_ratings", "place_id", q.optInt("place_id"), q.opt("user_id"), false);
			for (String k : new String[] {"food", "service", "money", "ambience", "overall"}) r.put(k, o.optInt(k));
			return r;
		});
		ROUTES.put("update-profile", (q, f) -> {
			JSONObject u = me(q), other = find("users", "email", q.optString("email"));
			if (q.has("new_pass")) {
				if (!q.optString("old_pass").equals(u.optString("password"))) return "Your old password is wrong";
				u.put("password", q.getString("new_pass"));
				return "1";
			}
			if (other != null && other != u) return "This e-mail is already used";
			for (String k : new String[] {"email", "f_name", "l_name", "bio", "link"}) if (!q.optString(k).isEmpty()) u.put(k, q.getString(k));
			return "1";
		});
		ROUTES.put("is-following", (q, f) -> idx(need(find("users", "id", q.opt("source_id")), "No such user").getJSONArray("follows"), q.opt("target_id")) >= 0 ? "1" : "0");
		ROUTES.put("follow", (q, f) -> {
			JSONArray a = me(q).getJSONArray("follows");
			need(find("users", "id", q.opt("user_id")), "No such user");
			if (idx(a, q.opt("user_id")) < 0) a.put(q.optInt("user_id"));
			return "1";
		});
		ROUTES.put("unfollow", (q, f) -> {
			JSONArray a = me(q).getJSONArray("follows");
			int i = idx(a, q.opt("user_id"));
			if (i >= 0) a.remove(i);
			return "1";
		});
		ROUTES.put("get-followers", (q, f) -> users(u -> idx(u.optJSONArray("follows"), q.opt("user_id")) >= 0));
		ROUTES.put("get-followees", (q, f) -> {
			JSONArray a = need(find("users", "id", q.opt("user_id")), "No such user").getJSONArray("follows");
			return users(u -> idx(a, u.opt("id")) >= 0);
		});
		ROUTES.put("get-user", (q, f) -> user(need(find("users", "id", q.opt("user_id")), "No such user")));
		ROUTES.put("list-fav-places", (q, f) -> favs(me(q)));
		ROUTES.put("list-user-fav-places", (q, f) -> favs(need(find("users", "id", q.opt("id")), "No such user")));
		ROUTES.put("add-fav-place", (q, f) -> {
			JSONArray a = me(q).getJSONArray("fav");
			need(find("places", "id", q.opt("place_id")), "No such place");
			if (idx(a, q.opt("place_id")) >= 0) return "This place is already in your bucket list";
			a.put(q.optInt("place_id"));
			return "1";
		});
		ROUTES.put("rem-fav-place", (q, f) -> {
			JSONArray a = me(q).getJSONArray("fav");
			int i = idx(a, q.opt("place_id"));
			if (i >= 0) a.remove(i);
			return "1";
		});
		ROUTES.put("get-my-videos-android", (q, f) -> {
			Object id = me(q).get("id");
			return videos(v -> v.opt("user_id").equals(id), 1000);
		});
		ROUTES.put("get-user-videos", (q, f) -> videos(v -> v.optString("user_id").equals(q.optString("user_id")), 1000));
		ROUTES.put("delete-video-by-user", (q, f) -> {
			JSONObject u = me(q), v = find("videos", "id", q.opt("videoId"));
			if (v == null || !v.get("user_id").equals(u.get("id"))) throw new Fail("You can delete only your own videos");
			drop("videos", v);
			return ok().put("response", "Video deleted");
		});
		ROUTES.put("update-user-image", (q, f) -> {
			JSONObject u = me(q);
			String path = "/public/images/upload/" + u.get("id") + ".png";
			need(f.containsKey("image") ? u : null, "No image");
			uploads.put(path, f.get("image"));
			u.put("image", path);
			return ok().put("response", path);
		});
		ROUTES.put("add-video-file", (q, f) -> {
			JSONObject u = me(q);
			need(f.containsKey("video") ? u : null, "No video file");
			int pid = q.optInt("place_id"), id = next("videos");
			if (pid == 0 || q.optInt("is_new_place") == 1) {
				String t = q.optString("new_place_title");
				arr("places").put(new JSONObject().put("id", pid = next("places")).put("title", t).put("active", 0).put("localization_id", 0)
						.put("lat", 0.0).put("lon", 0.0).put("hashtag", "#" + t.replace(" ", "")).put("description", "").put("images", new JSONArray()));
			}
			JSONObject v = new JSONObject().put("id", id).put("user_id", u.get("id")).put("place_id", pid).put("title", q.optString("title"))
					.put("description", q.optString("description")).put("hashtags", q.optString("hashtags")).put("date_created", stamp(0));
			arr("videos").put(v);
			uploads.put("/public/videos/" + id + ".mp4", f.get("video"));
			uploads.put("/public/images/thumbs/" + id + ".png", file("/public/images/thumbs/0.png"));
			return video(v);
		});
	}

	static JSONArray favs(JSONObject u) throws JSONException {
		JSONArray a = u.getJSONArray("fav");
		return new JSONArray(places(p -> idx(a, p.opt("id")) >= 0));
	}
}
