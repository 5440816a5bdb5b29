/*
 * Registers four routes that build cinema JSON from the shared Store. List and detail use
 * cinemaView, which takes the lowest upcoming show price and counts the upcoming shows and
 * distinct movies. Schedule groups a cinema's upcoming shows by movie, then by date in sorted
 * order, and labels dates 0 to 2 days after the store's today. Seats rebuilds each hall row from
 * the hall's comma-separated columns and writes LK for any "row:col" in the store's taken set.
 * Fields such as voucher, zipcode and mapurl are fixed values here.
 */
package stub.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.ApiServer.Handler;
import stub.server.ApiServer.Req;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/** Part of the API stand-in server (see ApiServer): cinema lists and details, a cinema's schedule, seat maps. */
final class CinemaApi {
	private static final String[] DAYS = {"今天", "明天", "后天"};
	private final Store s;

	CinemaApi(Store s) {
		this.s = s;
	}

	void routes(Map<String, Handler> r) {
		r.put("/yx/alltheatre", this::list);
		r.put("/yx/theatreinfo", this::detail);
		r.put("/yx/movietheatre", this::schedule);
		r.put("/yxpay/getseat", this::seats);
	}

	static String money(float f) {
		return f == (int) f ? String.valueOf((int) f) : String.valueOf(f);
	}

	/** A cinema as sent; price, cnt and filmsum from its shows to come (of the movie, if given). */
	JSONObject cinemaView(JSONObject c, int movieid) {
		JSONObject d = s.cityById.get(c.getString("district"));
		List<JSONObject> shows = s.futureShows(c.getIntValue("cinemaid"), movieid);
		float price = 0;
		Set<Integer> films = new HashSet<Integer>();
		for (JSONObject x : shows) {
			price = price == 0 ? x.getFloatValue("price") : Math.min(price, x.getFloatValue("price"));
			films.add(x.getIntValue("movieid"));
		}
		int id = c.getIntValue("cinemaid");
		return obj("cinemaid", id, "cityid", d.getInteger("cityid"), "cityname", d.getString("title"), "parentid",
				String.valueOf(d.getIntValue("parentid")), "name", c.getString("name"), "addr", c.getString("addr"), "tel",
				c.getString("tel"), "img", Store.img("cinema", id), "url", "http://m.film.example/cinema/" + id + ".html", "latitude",
				c.getString("latitude"), "longitude", c.getString("longitude"), "score", c.getFloat("score"), "price", price,
				"cinemaprice", c.getFloat("price"), "available", c.getInteger("available"), "voucher", 0, "type", 0, "cnt",
				shows.size(), "filmsum", films.size(), "zipcode", 0, "rank", "", "seatsnum", "", "device", "", "desription",
				c.getString("name") + "，" + c.getString("addr"), "mapurl", "");
	}

	/** K1: cinemas of a city (id), or only those with shows to come of movieid. */
	private Object list(Req r) {
		int movieid = r.getInt("movieid", 0);
		JSONArray list = new JSONArray();
		for (JSONObject c : s.cinemas.values()) {
			if (s.inCity(c, r.get("id")) && (movieid == 0 || !s.futureShows(c.getIntValue("cinemaid"), movieid).isEmpty())) {
				list.add(cinemaView(c, movieid));
			}
		}
		return ok(obj("cinemas", list));
	}

	/** K2. */
	private Object detail(Req r) {
		JSONObject c = s.cinemas.get(r.getInt("cinemaid", -1));
		return c == null ? fail(404, "影院不存在") : ok(obj("cinema", cinemaView(c, 0)));
	}

	/** K3: per movie, the days (at most 3) that still have shows, each show with its ticket. */
	private Object schedule(Req r) {
		JSONObject c = s.cinemas.get(r.getInt("cinemaid", -1));
		if (c == null) {
			return fail(404, "影院不存在");
		}
		Map<Integer, Map<LocalDate, JSONArray>> byMovie = new LinkedHashMap<Integer, Map<LocalDate, JSONArray>>();
		for (JSONObject x : s.futureShows(c.getIntValue("cinemaid"), 0)) {
			LocalDate day = LocalDate.parse(x.getString("playtime").substring(0, 10));
			byMovie.computeIfAbsent(x.getInteger("movieid"), k -> new java.util.TreeMap<LocalDate, JSONArray>())
					.computeIfAbsent(day, k -> new JSONArray()).add(showInfo(c, x));
		}
		if (byMovie.isEmpty()) {
			return fail(404, "该影院暂无排期");
		}
		JSONArray movies = new JSONArray();
		for (Map.Entry<Integer, Map<LocalDate, JSONArray>> e : byMovie.entrySet()) {
			JSONObject m = s.movieView(s.movies.get(e.getKey()), r.get("cityid"));
			JSONArray days = new JSONArray();
			for (Map.Entry<LocalDate, JSONArray> d : e.getValue().entrySet()) {
				int off = (int) (d.getKey().toEpochDay() - s.today.toEpochDay());
				days.add(obj("date", d.getKey().format(DateTimeFormatter.ofPattern("MM-dd")), "desc", off >= 0 && off < 3 ? DAYS[off] : "",
						"showinfos", d.getValue()));
			}
			m.put("shows", days);
			movies.add(m);
		}
		return ok(obj("cinema", obj("cinemaid", c.getInteger("cinemaid"), "name", c.getString("name"), "cinemaps", "", "movies", movies)));
	}

	private JSONObject showInfo(JSONObject c, JSONObject x) {
		String canbuy = c.getIntValue("available") == 1 ? "1" : "0";
		String id = x.getString("infoid");
		JSONObject ticket = obj("smpid", id, "sourceid", s.provider.getString("sourceid"), "infoid", id, "max", x.getString("max"), "name",
				s.provider.getString("sourcename"), "sprz", money(x.getFloatValue("price")), "oprz", money(x.getFloatValue("oprice")),
				"canbuy", canbuy, "otherdata", "", "sfee", money(x.getFloatValue("servicefee")), "clztime", "", "lcok", "");
		JSONArray tickets = new JSONArray();
		tickets.add(ticket);
		return obj("st", x.getString("st"), "et", x.getString("et"), "lang", x.getString("lang"), "type", x.getString("edition"), "rnum",
				x.getString("roomname"), "prz", money(x.getFloatValue("price")), "canbuy", canbuy, "mpid", id, "cinemaps", "", "ticket",
				tickets);
	}

	/** K4: the hall's seats; seats held by an unpaid unexpired, paid or successful order are LK. */
	private Object seats(Req r) {
		JSONObject x = s.shows.get(r.getInt("infoid", r.getInt("mpid", -1)));
		if (x == null) {
			return fail(404, "场次不存在");
		}
		JSONObject c = s.cinemas.get(x.getIntValue("cinemaid"));
		if (x.getLongValue("_t") <= System.currentTimeMillis() || c.getIntValue("available") != 1) {
			return fail(2, "该场次已停止售票");
		}
		JSONObject hall = s.halls.get(x.getIntValue("hallid"));
		Set<String> taken = s.takenSeats(x.getIntValue("infoid"));
		JSONArray rows = new JSONArray();
		for (int row = 1; row <= hall.getIntValue("rows"); row++) {
			StringBuilder cols = new StringBuilder();
			for (String col : hall.getString("columns").split(",")) {
				cols.append(cols.length() > 0 ? "," : "").append(taken.contains(row + ":" + col) ? "LK" : col);
			}
			rows.add(obj("rowid", String.valueOf(row), "rownum", String.valueOf(row), "columns", cols.toString(), "otherdata",
					"hall" + hall.getString("hallid")));
		}
		JSONObject m = s.movies.get(x.getIntValue("movieid"));
		JSONObject ticket = obj("title", m.getString("title"), "playtime", x.getString("playtime"), "filmlanguage", x.getString("lang"),
				"filmedtion", x.getString("edition"), "price", x.getFloat("price"), "servicefee", x.getFloat("servicefee"), "cinemaname",
				c.getString("name"), "roomname", x.getString("roomname"), "sourceid", s.provider.getString("sourceid"), "mpid",
				x.getString("infoid"), "sourcename", s.provider.getString("sourcename"), "sourcetel", s.provider.getString("sourcetel"),
				"sourcefrom", "");
		return ok(obj("ticket", ticket, "seatList", rows, "otherdata", "hall" + hall.getString("hallid")));
	}
}
