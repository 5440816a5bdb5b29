package stub.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The API stand-in's live data model: seed data (cities, cinemas, halls, movies, shows made for today
 * and the next two days, coupons, comments, banners, apps, update config) and everything the app
 * writes (users, SMS codes, guests, orders, reminders, feedback). All rows are fastjson JSONObjects
 * whose keys are the ones the app reads; keys starting with '_' are internal and never sent.
 *
 * <p>For tests (synchronize on the store if the server is busy):
 * <ul>
 * <li>{@code smsCode(mobile, templateid)}: the last code sent (1 register, 2 bind/change phone,
 * 3 quick login, 4 find password), or null.</li>
 * <li>{@code user(nameOrMobile)}, {@code users()}, {@code addUser(mobile, password, nickname)}.
 * Seeded: usercode 100001, username/mobile 13800138000, password abc12345.</li>
 * <li>{@code orders()}, {@code order(tradeno)}, {@code markPaid(tradeno, payalias)} (the only way an
 * order gets paid), {@code setOrderStatus(tradeno, status)} ("success" adds a pickup code).</li>
 * <li>{@code shows()}, {@code show(infoid)}, {@code seatTaken(infoid, rowid, column)}, {@code movie(id)},
 * {@code cinema(id)}, {@code city(id)}, {@code coupons()}, {@code comments()}, {@code reminders()},
 * {@code feedback()}, {@code guests()} (uuid to device id), {@code qqAuthorize()} (a one-time QQ mauth).</li>
 * </ul>
 */
public final class Store {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String QQ_ID = "qq-standin-1";

	final JSONObject seed;
	final JSONObject provider;
	final LocalDate today = LocalDate.now();
	final List<JSONObject> cities = new ArrayList<JSONObject>();
	final Map<String, JSONObject> cityById = new LinkedHashMap<String, JSONObject>();
	final Map<Integer, JSONObject> movies = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, JSONObject> cinemas = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, JSONObject> halls = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, JSONObject> shows = new LinkedHashMap<Integer, JSONObject>();
	final List<JSONObject> users = new ArrayList<JSONObject>();
	final List<JSONObject> orders = new ArrayList<JSONObject>();
	final List<JSONObject> coupons = new ArrayList<JSONObject>();
	final List<JSONObject> comments = new ArrayList<JSONObject>();
	final List<JSONObject> reminders = new ArrayList<JSONObject>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	final List<JSONObject> devices = new ArrayList<JSONObject>();
	final Map<String, String> guests = new LinkedHashMap<String, String>();
	final Map<String, JSONObject> sms = new LinkedHashMap<String, JSONObject>();
	final Map<String, String> qqTokens = new LinkedHashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private int nextUser = 100100;
	private int nextOrder = 1;

	/** Reads stubs/server/seed.json (or the file named by -Dstub.server.seed), looking up from the working dir. */
	static JSONObject loadSeed() throws Exception {
		String named = System.getProperty("stub.server.seed");
		Path p = named != null ? Paths.get(named) : null;
		for (Path d = Paths.get("").toAbsolutePath(); p == null && d != null; d = d.getParent()) {
			Path c = d.resolve("stubs/server/seed.json");
			if (Files.exists(c)) {
				p = c;
			}
		}
		if (p == null) {
			throw new IllegalStateException("stubs/server/seed.json not found from " + Paths.get("").toAbsolutePath());
		}
		return JSONObject.parseObject(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
	}

	Store(JSONObject seed) {
		this.seed = seed;
		provider = seed.getJSONObject("provider");
		long now = System.currentTimeMillis();
		for (JSONObject c : list(seed.getJSONArray("cities"))) {
			JSONObject city = ApiServer.obj("cityid", c.getString("cityid"), "title", c.getString("title"), "letter",
					c.getString("letter"), "isHot", c.getInteger("isHot"), "parentid", 0, "latitude", c.getDouble("latitude"),
					"longitude", c.getDouble("longitude"), "address", "", "type", 0, "url", "", "_citycode", c.getString("citycode"));
			cities.add(city);
			cityById.put(city.getString("cityid"), city);
			for (JSONObject d : list(c.getJSONArray("districts"))) {
				cityById.put(d.getString("cityid"), ApiServer.obj("cityid", d.getString("cityid"), "title", d.getString("title"),
						"parentid", Integer.valueOf(city.getString("cityid")), "_city", city));
			}
		}
		for (JSONObject m : list(seed.getJSONArray("movies"))) {
			movies.put(m.getInteger("movieid"), m);
		}
		JSONObject maps = seed.getJSONObject("seatmaps");
		for (JSONObject c : list(seed.getJSONArray("cinemas"))) {
			cinemas.put(c.getInteger("cinemaid"), c);
			List<JSONObject> hs = list(c.getJSONArray("halls"));
			for (int i = 0; i < hs.size(); i++) {
				JSONObject map = maps.getJSONObject(hs.get(i).getString("map"));
				int id = c.getInteger("cinemaid") * 10 + i + 1;
				halls.put(id, ApiServer.obj("hallid", id, "cinemaid", c.getInteger("cinemaid"), "name", hs.get(i).getString("name"),
						"rows", map.getInteger("rows"), "columns", map.getString("columns")));
			}
		}
		makeShows();
		for (JSONObject u : list(seed.getJSONArray("users"))) {
			JSONObject user = newUser(u.getString("mobile"), u.getString("username"), u.getString("password"), u.getString("nickname"));
			user.put("usercode", u.getString("usercode"));
			user.put("email", u.getString("email"));
		}
		for (JSONObject c : list(seed.getJSONArray("coupons"))) {
			coupons.add(ApiServer.obj("cardpass", c.getString("cardpass"), "title", c.getString("title"), "desc", c.getString("desc"),
					"price", c.getFloat("price"), "type", c.getString("type"), "status", 1, "begintime", (int) (now / 1000 - 10 * 86400),
					"endtime", (int) (now / 1000 + c.getIntValue("days") * 86400L), "_usercode", c.getString("usercode"), "_tradeno", ""));
		}
		for (JSONObject c : list(seed.getJSONArray("comments"))) {
			JSONObject movie = null;
			for (JSONObject m : movies.values()) {
				if (m.getIntValue("mdbid") == c.getIntValue("mdbid")) {
					movie = m;
				}
			}
			comments.add(ApiServer.obj("content", c.getString("content"), "ctime", (int) (now / 1000 - c.getIntValue("hoursAgo") * 3600L),
					"user", c.getString("user"), "user_face", img("avatar", 0), "relatename", movie.getString("title"), "relateid",
					movie.getString("movieid"), "uid", c.getString("usercode") == null ? "" : c.getString("usercode"), "praisenum",
					c.getIntValue("praisenum"), "comment", 0, "transpond", 0, "is_gyt", 0, "weibo_id", "", "_mdbid", c.getIntValue("mdbid")));
		}
	}

	/** Shows for today and the next two days: each hall runs the cinema's movies in turn at the seed's showtimes. */
	private void makeShows() {
		List<String> times = seed.getJSONArray("showtimes").toJavaList(String.class);
		int infoid = 1;
		for (JSONObject hall : halls.values()) {
			JSONObject cinema = cinemas.get(hall.getInteger("cinemaid"));
			List<Integer> ms = cinema.getJSONArray("movies").toJavaList(Integer.class);
			int h = hall.getIntValue("hallid") % 10;
			for (int day = 0; day < 3; day++) {
				for (int i = 0; i < times.size(); i++) {
					JSONObject m = movies.get(ms.get((i + 2 * h + day) % ms.size()));
					LocalDateTime start = LocalDateTime.of(today.plusDays(day), LocalTime.parse(times.get(i)).plusMinutes(20 * (h - 1)));
					LocalDateTime end = start.plusMinutes(Integer.parseInt(m.getString("runtime").replaceAll("\\D", "")));
					float price = cinema.getFloatValue("price") + ("3D".equals(m.getString("edition")) ? 10 : 0);
					JSONObject s = ApiServer.obj("infoid", infoid, "cinemaid", cinema.getInteger("cinemaid"), "hallid",
							hall.getInteger("hallid"), "roomname", hall.getString("name"), "movieid", m.getInteger("movieid"), "playtime",
							start.format(TIME), "st", start.toLocalTime().toString(), "et", end.toLocalTime().toString(), "lang",
							m.getString("lang"), "edition", m.getString("edition"), "price", price, "oprice", price + 20, "servicefee",
							seed.getFloatValue("serviceFee"), "max", seed.getIntValue("maxSeats"), "_t", millis(start));
					shows.put(infoid++, s);
				}
			}
		}
	}

	// ---- for tests ----

	/** The last code sent to the phone for the purpose (1 register, 2 bind phone, 3 quick login, 4 find password). */
	public synchronized String smsCode(String mobile, int templateid) {
		JSONObject s = sms.get(mobile + "/" + templateid);
		return s == null ? null : s.getString("code");
	}

	public synchronized JSONObject user(String nameOrMobile) {
		for (JSONObject u : users) {
			if (nameOrMobile.equals(u.getString("username")) || nameOrMobile.equals(u.getString("mobile"))) {
				return u;
			}
		}
		return null;
	}

	public synchronized List<JSONObject> users() {
		return users;
	}

	public synchronized JSONObject addUser(String mobile, String password, String nickname) {
		return newUser(mobile, mobile, password, nickname);
	}

	public synchronized List<JSONObject> orders() {
		return orders;
	}

	public synchronized JSONObject order(String tradeno) {
		for (JSONObject o : orders) {
			if (o.getString("tradeno").equals(tradeno)) {
				return o;
			}
		}
		return null;
	}

	/** Test-only payment: the order (still new and unexpired) becomes paid, its coupon used. */
	public synchronized boolean markPaid(String tradeno, String payalias) {
		expireOrders();
		JSONObject o = order(tradeno);
		if (o == null || !"new".equals(o.getString("status"))) {
			return false;
		}
		o.put("status", "paid");
		o.put("paidtime", LocalDateTime.now().format(TIME));
		o.put("paidamount", o.getFloatValue("_due"));
		o.put("_payalias", payalias);
		JSONObject c = coupon(o.getString("_cardpass"));
		if (c != null) {
			c.put("status", 2);
		}
		return true;
	}

	/** Sets an order's status (new, paid, success, fail, end, refund); success gets a pickup code. */
	public synchronized void setOrderStatus(String tradeno, String status) {
		JSONObject o = order(tradeno);
		o.put("status", status);
		if ("success".equals(status) && o.getString("tikectpass").isEmpty()) {
			o.put("tikectpass", String.format("%08d", random.nextInt(100000000)));
		}
	}

	public synchronized List<JSONObject> shows() {
		return new ArrayList<JSONObject>(shows.values());
	}

	public synchronized JSONObject show(int infoid) {
		return shows.get(infoid);
	}

	public synchronized JSONObject movie(int movieid) {
		return movies.get(movieid);
	}

	public synchronized JSONObject cinema(int cinemaid) {
		return cinemas.get(cinemaid);
	}

	public synchronized JSONObject city(String cityid) {
		return cityById.get(cityid);
	}

	public synchronized List<JSONObject> coupons() {
		return coupons;
	}

	public synchronized List<JSONObject> comments() {
		return comments;
	}

	public synchronized List<JSONObject> reminders() {
		return reminders;
	}

	public synchronized List<JSONObject> feedback() {
		return feedback;
	}

	public synchronized Map<String, String> guests() {
		return guests;
	}

	/** What the stand-in QQ authorise page does: a one-time mauth token for the QQ stand-in identity. */
	public synchronized String qqAuthorize() {
		String token = UUID.randomUUID().toString().replace("-", "");
		qqTokens.put(token, QQ_ID);
		return token;
	}

	public synchronized boolean seatTaken(int infoid, String rowid, String column) {
		return takenSeats(infoid).contains(rowid + ":" + column);
	}

	// ---- users ----

	JSONObject newUser(String mobile, String username, String password, String nickname) {
		JSONObject u = ApiServer.obj("usercode", String.valueOf(nextUser++), "username", username, "nickname", nickname, "avatar",
				img("avatar", 0), "mobile", mobile == null ? "" : mobile, "email", "", "token", token(), "site", "", "sp", "",
				"new_register", 0, "m1905_vip", 0, "is_third_login", false, "vip_start_time", "", "vip_end_time", "",
				"_password", password);
		users.add(u);
		return u;
	}

	JSONObject userByCode(String usercode) {
		for (JSONObject u : users) {
			if (u.getString("usercode").equals(usercode)) {
				return u;
			}
		}
		return null;
	}

	JSONObject userBy(String key, String value) {
		for (JSONObject u : users) {
			if (value.equals(u.getString(key))) {
				return u;
			}
		}
		return null;
	}

	/** The user as sent (no internal keys), with counts from orders and comments; couponstatus 1 while a usable coupon is held. */
	JSONObject userView(JSONObject u) {
		JSONObject v = view(u);
		v.putAll(counts("u:" + u.getString("usercode"), u.getString("usercode")));
		v.put("couponstatus", 0);
		for (JSONObject c : coupons) {
			if (c.getString("_usercode").equals(u.getString("usercode")) && c.getIntValue("status") == 1) {
				v.put("couponstatus", 1);
			}
		}
		return v;
	}

	String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	// ---- SMS codes ----

	String sendSms(String mobile, int templateid) {
		String code = String.format("%06d", random.nextInt(1000000));
		long expires = System.currentTimeMillis() + seed.getIntValue("smsMinutes") * 60000L;
		sms.put(mobile + "/" + templateid, ApiServer.obj("mobile", mobile, "templateid", templateid, "code", code, "expires", expires));
		System.out.println("[sms] " + mobile + " 用途 " + templateid + " 验证码 " + code);
		return code;
	}

	/** Null when the code is right (it is then used up), else the message to show. */
	String checkSms(String mobile, int templateid, String code) {
		JSONObject s = sms.get(mobile + "/" + templateid);
		if (s == null || !s.getString("code").equals(code)) {
			return "验证码错误";
		}
		if (s.getLongValue("expires") < System.currentTimeMillis()) {
			return "验证码已过期，请重新获取";
		}
		sms.remove(mobile + "/" + templateid);
		return null;
	}

	// ---- guests and owners ----

	/** A guest uuid, or the device id that asked for one, gives that guest's uuid; anything else stays as it is. */
	String guestKey(String id) {
		if (guests.containsKey(id)) {
			return id;
		}
		for (Map.Entry<String, String> e : guests.entrySet()) {
			if (e.getValue().equals(id)) {
				return e.getKey();
			}
		}
		return id;
	}

	/** "u:usercode" for a user, "g:uuid" for a guest, null when neither is given. */
	String owner(ApiServer.Req r) {
		if (!r.get("usercode").isEmpty()) {
			return "u:" + r.get("usercode");
		}
		return r.get("uuid").isEmpty() ? null : "g:" + guestKey(r.get("uuid"));
	}

	/** A guest's orders move to the user who logs in or registers with the guest's uuid. */
	void mergeGuest(String uuid, JSONObject user) {
		if (uuid == null || uuid.isEmpty() || user == null) {
			return;
		}
		String g = "g:" + guestKey(uuid);
		for (JSONObject o : orders) {
			if (g.equals(o.getString("_owner"))) {
				o.put("_owner", "u:" + user.getString("usercode"));
				o.put("usercode", user.getString("usercode"));
			}
		}
	}

	JSONObject counts(String owner, String usercode) {
		int[] n = new int[5];
		List<String> st = Arrays.asList("new", "paid", "success", "end", "refund");
		for (JSONObject o : orders) {
			if (o.getString("_owner").equals(owner)) {
				String s = "fail".equals(o.getString("status")) ? "end" : o.getString("status");
				if (st.indexOf(s) >= 0) {
					n[st.indexOf(s)]++;
				}
			}
		}
		int cc = 0;
		for (JSONObject c : comments) {
			if (usercode != null && !usercode.isEmpty() && usercode.equals(c.getString("uid"))) {
				cc++;
			}
		}
		return ApiServer.obj("commentcount", cc, "neworder", n[0], "paidorder", n[1], "successorder", n[2], "cancelorder", n[3],
				"refundorder", n[4]);
	}

	// ---- orders, seats, coupons ----

	/** New orders past their pay deadline end and free their seats and coupon; coupons past their end expire. */
	void expireOrders() {
		long now = System.currentTimeMillis();
		for (JSONObject o : orders) {
			if ("new".equals(o.getString("status")) && o.getLongValue("_valid") < now) {
				o.put("status", "end");
				JSONObject c = coupon(o.getString("_cardpass"));
				if (c != null) {
					c.put("_tradeno", "");
				}
				o.put("_cardpass", "");
			}
		}
		for (JSONObject c : coupons) {
			if (c.getIntValue("status") == 1 && c.getLongValue("endtime") * 1000 < now) {
				c.put("status", 3);
			}
		}
	}

	Set<String> takenSeats(int infoid) {
		Set<String> taken = new HashSet<String>();
		for (JSONObject o : orders) {
			String s = o.getString("status");
			if (o.getIntValue("_infoid") == infoid && ("new".equals(s) || "paid".equals(s) || "success".equals(s))) {
				taken.addAll(o.getJSONArray("_seats").toJavaList(String.class));
			}
		}
		return taken;
	}

	String nextTradeno() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextOrder++);
	}

	JSONObject coupon(String cardpass) {
		for (JSONObject c : coupons) {
			if (c.getString("cardpass").equals(cardpass)) {
				return c;
			}
		}
		return null;
	}

	// ---- views ----

	/** A copy without the internal '_' keys. */
	static JSONObject view(JSONObject o) {
		JSONObject v = new JSONObject(true);
		for (Map.Entry<String, Object> e : o.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				v.put(e.getKey(), e.getValue());
			}
		}
		return v;
	}

	static String img(String kind, int id) {
		return "http://api.film.example/img/" + kind + "/" + id + ".png";
	}

	LocalDate release(JSONObject movie) {
		return today.plusDays(movie.getIntValue("release"));
	}

	/** Shows still to come, of a cinema (0 = any) and a movie (0 = any). */
	List<JSONObject> futureShows(int cinemaid, int movieid) {
		long now = System.currentTimeMillis();
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject s : shows.values()) {
			if (s.getLongValue("_t") > now && (cinemaid == 0 || s.getIntValue("cinemaid") == cinemaid)
					&& (movieid == 0 || s.getIntValue("movieid") == movieid)) {
				r.add(s);
			}
		}
		return r;
	}

	/** The top-level city a city or district id belongs to. */
	JSONObject topCity(String cityid) {
		JSONObject c = cityById.get(cityid);
		return c == null ? null : c.containsKey("_city") ? c.getJSONObject("_city") : c;
	}

	boolean inCity(JSONObject cinema, String cityid) {
		JSONObject c = topCity(cinema.getString("district"));
		return cityid.isEmpty() || cityid.equals(cinema.getString("district")) || c != null && cityid.equals(c.getString("cityid"));
	}

	/** A movie as the lists and details send it; price/cinemanum/cnt from the shows to come in the city. */
	JSONObject movieView(JSONObject m, String cityid) {
		int id = m.getIntValue("movieid");
		JSONArray stages = new JSONArray();
		for (int i = 1; i <= m.getIntValue("stages"); i++) {
			stages.add(ApiServer.obj("img", img("still", id * 10 + i), "imgbig", img("still", id * 10 + i), "imglist", img("still", id * 10 + i)));
		}
		Set<Integer> cs = new HashSet<Integer>();
		int cnt = 0;
		float price = 0;
		for (JSONObject s : futureShows(0, id)) {
			if (inCity(cinemas.get(s.getIntValue("cinemaid")), cityid)) {
				cs.add(s.getIntValue("cinemaid"));
				cnt++;
				price = price == 0 ? s.getFloatValue("price") : Math.min(price, s.getFloatValue("price"));
			}
		}
		return ApiServer.obj("movieid", id, "mdbid", m.getInteger("mdbid"), "title", m.getString("title"), "description",
				m.getString("description"), "director", m.getString("director"), "starring", m.getString("starring"), "mtype",
				m.getString("mtype"), "time", m.getString("runtime"), "img", img("movie", id), "imgbig", img("moviebig", id), "url",
				"http://m.film.example/movie/" + id + ".html", "score", m.getFloat("score"), "cityid",
				cityid, "available", cs.isEmpty() ? 0 : 1, "cinemanum", cs.size(), "cnt", cnt, "boxoffice", m.getString("boxoffice"),
				"fruntime", release(m).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), "recommand", m.getString("recommand"), "preplayurl",
				"http://api.film.example/video/" + id + ".mp4", "wapshare", "http://m.film.example/movie/" + id + ".html",
				"screennum", cnt, "price", price, "originprice", price == 0 ? 0 : price + 20, "stages", stages);
	}

	static long millis(LocalDateTime t) {
		return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		if (a != null) {
			for (int i = 0; i < a.size(); i++) {
				r.add(a.getJSONObject(i));
			}
		}
		return r;
	}
}
