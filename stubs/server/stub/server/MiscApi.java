package stub.server;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.ApiServer.Handler;
import stub.server.ApiServer.Raw;
import stub.server.ApiServer.Req;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/** Part of the API stand-in server (see ApiServer): update check, recommended apps, feedback, banners, share report, the QQ sign-in stand-in pages, H5 pages. */
final class MiscApi {
	private final Store s;

	MiscApi(Store s) {
		this.s = s;
	}

	void routes(Map<String, Handler> r) {
		r.put("/index/checkupdate", this::update);
		// The update package the seed names: a few bytes, so that a download completes.
		r.put(URI.create(s.seed.getJSONObject("update").getString("url")).getPath().toLowerCase(Locale.ROOT),
				q -> new Raw(200, "application/vnd.android.package-archive", "stand-in update package".getBytes(StandardCharsets.UTF_8), null));
		r.put("/func/getapplication", q -> ok(s.seed.getJSONArray("apps")));
		r.put("/func/retroaction", this::feedback);
		r.put("/yxad/yxadlist", this::banners);
		r.put("/h5lottery/weixinshare", q -> ok(obj("did", q.get("did"))));
		r.put("/login/authorize/qq", this::qqPage);
		r.put("/member/otherlogin", q -> Raw.html("QQ登录", "<p>授权完成，正在返回应用…</p>"));
		r.put("*.html", q -> Raw.html(pageTitle(q.path), "<p>" + pageTitle(q.path) + "</p>"));
	}

	/** X1: needUpdate 2 when the ver header is older than the configured version, else 0. */
	private Object update(Req r) {
		JSONObject u = (JSONObject) s.seed.getJSONObject("update").clone();
		u.put("needUpdate", !r.header("ver").isEmpty() && compare(r.header("ver"), u.getString("versionlab")) < 0 ? 2 : 0);
		return ok(u);
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String s) {
		String d = s.replaceAll("\\D", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}

	/** X3. */
	private Object feedback(Req r) {
		if (r.get("comment").isEmpty()) {
			return fail(1, "反馈内容不能为空");
		}
		JSONObject f = obj("id", s.feedback.size() + 1, "content", r.p.get("comment"), "email", r.get("email"), "did", r.header("did"),
				"uid", r.header("uid"), "time", LocalDateTime.now().format(Store.TIME));
		s.feedback.add(f);
		return ok(obj("id", f.get("id")));
	}

	/** X4: the banners of the movie when it has some, else all. */
	private Object banners(Req r) {
		JSONArray all = new JSONArray(), movie = new JSONArray();
		for (JSONObject b : Store.list(s.seed.getJSONArray("banners"))) {
			all.add(b);
			if (!r.get("movieid").isEmpty() && r.get("movieid").equals(b.getString("movieid"))) {
				movie.add(b);
			}
		}
		return ok(movie.isEmpty() ? all : movie);
	}

	/** The QQ authorise stand-in: signs in as the QQ test identity and redirects to ReturnUrl with ReturnField=&lt;mauth&gt;. */
	private Object qqPage(Req r) {
		String back = r.get("ReturnUrl");
		if (back.isEmpty()) {
			return Raw.html("QQ登录", "<p>缺少返回地址</p>");
		}
		String field = r.get("ReturnField").isEmpty() ? "mauth" : r.get("ReturnField");
		String url = back + (back.contains("?") ? "&" : "?") + field + "=" + URLEncoder.encode(s.qqAuthorize(), StandardCharsets.UTF_8);
		return new Raw(302, "text/html; charset=utf-8", new byte[0], url);
	}

	private String pageTitle(String path) {
		for (JSONObject b : Store.list(s.seed.getJSONArray("banners"))) {
			if (b.getString("url").endsWith(path)) {
				return b.getString("title");
			}
		}
		for (JSONObject a : Store.list(s.seed.getJSONArray("apps"))) {
			if (a.getString("url").endsWith(path)) {
				return a.getString("title");
			}
		}
		return "影迷";
	}
}
