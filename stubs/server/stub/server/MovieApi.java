/*
 * Registers eight routes that read the Store. Cities counts the cinemas in each city. Locate takes
 * a matching city code, or else the seed city nearest by squared coordinate distance. Showing and
 * coming split movies by release date against the store's today, and comments filter by user and
 * mdbid, newest ctime first. Page slices 1-based pages with pi and ps clamped to at least 1, so
 * pi=2, ps=10 gives items 10 to 19. Reminders are stored without duplicates, and unremind reads
 * its ids from path segments.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.ApiServer.Handler;
import stub.server.ApiServer.Req;

import static stub.server.ApiServer.envelope;
import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/** Part of the API stand-in server (see ApiServer): cities and location, movie lists and details, comments, release reminders. */
final class MovieApi {
	private final Store s;

	MovieApi(Store s) {
		this.s = s;
	}

	void routes(Map<String, Handler> r) {
		r.put("/yx/citylist", this::cities);
		r.put("/yx/locatcity", this::locate);
		r.put("/yx/movielist", this::showing);
		r.put("/yx/soonshow", this::coming);
		r.put("/yx/movie", this::detail);
		r.put("/yx/comment", this::comments);
		r.put("/yx/remind", this::remind);
		r.put("/yx/unremind", this::unremind);
	}

	/** C1: hot cities and all cities, with their cinema counts. */
	private Object cities(Req r) {
		JSONArray hot = new JSONArray();
		JSONArray all = new JSONArray();
		for (JSONObject c : s.cities) {
			JSONObject v = Store.view(c);
			int n = 0;
			for (JSONObject k : s.cinemas.values()) {
				n += s.inCity(k, c.getString("cityid")) ? 1 : 0;
			}
			v.put("cinemacount", n);
			all.add(v);
			if (c.getIntValue("isHot") == 1) {
				hot.add(v);
			}
		}
		return ok(obj("hotcities", hot, "cities", all));
	}

	/** C2: the AMap city code if it is a seed city's, else the city nearest to x=lng, y=lat. */
	private Object locate(Req r) {
		JSONObject best = null;
		for (JSONObject c : s.cities) {
			if (!r.get("cityid").isEmpty() && r.get("cityid").equals(c.getString("_citycode"))) {
				best = c;
			}
		}
		try {
			double x = Double.parseDouble(r.get("x")), y = Double.parseDouble(r.get("y"));
			double d = Double.MAX_VALUE;
			for (JSONObject c : best == null && (x != 0 || y != 0) ? s.cities : new ArrayList<JSONObject>()) {
				double dx = c.getDoubleValue("longitude") - x, dy = c.getDoubleValue("latitude") - y;
				if (dx * dx + dy * dy < d) {
					d = dx * dx + dy * dy;
					best = c;
				}
			}
		} catch (NumberFormatException ignored) {
		}
		if (best == null) {
			return fail(404, "无法定位到所在城市");
		}
		return ok(obj("gps", obj("cityid", best.getString("cityid"), "parentid", "0", "name", best.getString("title"))));
	}

	/** M1: movies with shows to come in the city. */
	private Object showing(Req r) {
		JSONArray list = new JSONArray();
		for (JSONObject m : s.movies.values()) {
			JSONObject v = s.movieView(m, r.get("cityid"));
			if (!s.release(m).isAfter(s.today) && v.getIntValue("cnt") > 0) {
				list.add(v);
			}
		}
		return ok(obj("count", list.size(), "pi", 1, "ps", list.size(), "movies", list));
	}

	/** M2: movies released after today, paged. */
	private Object coming(Req r) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject m : s.movies.values()) {
			if (s.release(m).isAfter(s.today)) {
				all.add(s.movieView(m, r.get("cityid")));
			}
		}
		all.sort(Comparator.comparing(o -> o.getString("time")));
		return ok(page(all, r, "movies"));
	}

	/** M3. */
	private Object detail(Req r) {
		JSONObject m = s.movies.get(r.getInt("movieid", -1));
		if (m == null) {
			return fail(404, "影片不存在");
		}
		return ok(obj("movie", s.movieView(m, r.get("cityid"))));
	}

	/** M4: comments on a movie (movieid = its mdbid) or by a user, newest first, paged. */
	private Object comments(Req r) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : s.comments) {
			if ((r.get("usercode").isEmpty() || r.get("usercode").equals(c.getString("uid")))
					&& (r.get("movieid").isEmpty() || r.get("movieid").equals(c.getString("_mdbid")))) {
				found.add(Store.view(c));
			}
		}
		found.sort((a, b) -> b.getIntValue("ctime") - a.getIntValue("ctime"));
		return ok(page(found, r, "cmts"));
	}

	static JSONObject page(List<JSONObject> all, Req r, String key) {
		int pi = Math.max(1, r.getInt("pi", 1)), ps = Math.max(1, r.getInt("ps", 10));
		JSONArray rows = new JSONArray();
		for (int i = (pi - 1) * ps; i < Math.min(all.size(), pi * ps); i++) {
			rows.add(all.get(i));
		}
		return obj("count", all.size(), "pi", pi, "ps", ps, key, rows);
	}

	/** M5: userid is the push user id. */
	private Object remind(Req r) {
		String user = r.get("userid"), movie = r.get("movieid");
		if (user.isEmpty()) {
			return envelope(1, "未获取到推送标识", "");
		}
		if (!s.movies.containsKey(r.getInt("movieid", -1))) {
			return envelope(404, "影片不存在", "");
		}
		for (JSONObject x : s.reminders) {
			if (x.getString("userid").equals(user) && x.getString("movieid").equals(movie)) {
				return envelope(0, "已设置提醒", "");
			}
		}
		s.reminders.add(obj("userid", user, "movieid", movie));
		return envelope(0, "设置提醒成功", "");
	}

	/** M6: /Yx/unremind/userid/&lt;id&gt;/movieid/&lt;id&gt;. */
	private Object unremind(Req r) {
		String[] seg = r.path.split("/");
		String user = "", movie = "";
		for (int i = 0; i + 1 < seg.length; i++) {
			if ("userid".equals(seg[i])) {
				user = seg[i + 1];
			} else if ("movieid".equals(seg[i])) {
				movie = seg[i + 1];
			}
		}
		final String u = user, m = movie;
		s.reminders.removeIf(x -> x.getString("userid").equals(u) && x.getString("movieid").equals(m));
		return envelope(0, "已取消提醒", "");
	}
}
