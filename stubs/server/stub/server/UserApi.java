package stub.server;

import java.util.Map;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONObject;

import stub.server.ApiServer.Handler;
import stub.server.ApiServer.Req;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/** Part of the API stand-in server (see ApiServer): accounts: login (password, SMS code, Weibo, QQ), SMS codes, register, passwords, phone, nickname, counts, guest uuids. */
final class UserApi {
	static final Pattern PHONE = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
	private final Store s;

	UserApi(Store s) {
		this.s = s;
	}

	void routes(Map<String, Handler> r) {
		r.put("/user/login", this::login);
		r.put("/user/sendver", this::sendCode);
		r.put("/user/findpassver", this::findPassCode);
		r.put("/user/findpass", this::findPass);
		r.put("/user/register", this::register);
		r.put("/user/getmauthuserinfo", this::weibo);
		r.put("/user/qqlogin", this::qq);
		r.put("/user/bindmobilenew", this::bindPhone);
		r.put("/user/updatenick", this::nickname);
		r.put("/user/setpassword", this::password);
		r.put("/user/myface", this::counts);
		r.put("/func/getuuid", this::uuid);
		r.put("/member/register", this::device);
	}

	private JSONObject loggedIn(JSONObject u, Req r) {
		s.mergeGuest(r.get("uuid"), u);
		return ok(obj("userinfo", s.userView(u)));
	}

	/** U1 (username + password) and U2 (mobile + acode: an unknown phone gets a new account). */
	private Object login(Req r) {
		if (!r.get("acode").isEmpty() || !r.get("mobile").isEmpty()) {
			String mobile = r.get("mobile");
			String err = s.checkSms(mobile, 3, r.get("acode"));
			if (err != null) {
				return fail(1, err);
			}
			JSONObject u = s.userBy("mobile", mobile);
			boolean created = u == null;
			if (created) {
				u = s.newUser(mobile, mobile, null, "影迷" + mobile.substring(mobile.length() - 4));
			}
			JSONObject out = loggedIn(u, r);
			out.getJSONObject("data").getJSONObject("userinfo").put("new_register", created ? 1 : 0);
			return out;
		}
		if (r.get("username").isEmpty() || r.get("password").isEmpty()) {
			return fail(1, "用户名和密码不能为空");
		}
		JSONObject u = s.user(r.get("username"));
		if (u == null || !r.get("password").equals(u.getString("_password"))) {
			return fail(2, "用户名或密码错误");
		}
		return loggedIn(u, r);
	}

	/** U3/U4: templateid 1 register, 2 bind or change phone, 3 quick login. */
	private Object sendCode(Req r) {
		String mobile = r.get("mobile");
		int t = r.getInt("templateid", 0);
		if (!PHONE.matcher(mobile).matches()) {
			return fail(1, "手机号格式不正确");
		}
		if (t < 1 || t > 3) {
			return fail(1, "短信模板不存在");
		}
		if (t == 1 && s.userBy("mobile", mobile) != null) {
			return fail(2, "该手机号已注册");
		}
		s.sendSms(mobile, t);
		return ok(obj("data", obj("mobile", mobile)));
	}

	/** U5: a find-password code (purpose 4) for a registered phone. */
	private Object findPassCode(Req r) {
		String mobile = r.get("mobile");
		if (s.userBy("mobile", mobile) == null) {
			return fail(2, "该手机号未注册");
		}
		s.sendSms(mobile, 4);
		return ok(obj("data", obj("mobile", mobile, "acode", "")));
	}

	/** U6. */
	private Object findPass(Req r) {
		JSONObject u = s.userBy("mobile", r.get("mobile"));
		if (u == null) {
			return fail(2, "该手机号未注册");
		}
		String err = s.checkSms(r.get("mobile"), 4, r.get("acode"));
		if (err != null) {
			return fail(1, err);
		}
		if (r.get("newpassword").isEmpty()) {
			return fail(1, "新密码不能为空");
		}
		u.put("_password", r.get("newpassword"));
		return ok("");
	}

	/** U7. */
	private Object register(Req r) {
		String mobile = r.get("mobile");
		if (!PHONE.matcher(mobile).matches()) {
			return fail(1, "手机号格式不正确");
		}
		if (s.userBy("mobile", mobile) != null) {
			return fail(2, "该手机号已注册");
		}
		if (r.get("password").isEmpty()) {
			return fail(1, "密码不能为空");
		}
		String err = s.checkSms(mobile, 1, r.get("acode"));
		if (err != null) {
			return fail(1, err);
		}
		JSONObject u = s.newUser(mobile, mobile, r.get("password"), "影迷" + mobile.substring(mobile.length() - 4));
		JSONObject out = loggedIn(u, r);
		out.getJSONObject("data").getJSONObject("userinfo").put("new_register", 1);
		return out;
	}

	/** U9: the Weibo stand-in's token is trusted; the account is keyed by the Weibo uid. */
	private Object weibo(Req r) {
		if (r.get("uid").isEmpty() || r.get("access_token").isEmpty()) {
			return fail(1, "微博授权失败");
		}
		JSONObject u = s.userBy("_weibo", r.get("uid"));
		if (u == null) {
			u = s.newUser("", "wb_" + r.get("uid"), null, "微博用户" + (s.users.size() + 1));
			u.put("_weibo", r.get("uid"));
			u.put("is_third_login", true);
		}
		return loggedIn(u, r);
	}

	/** U10: GET User/qqLogin?mauth=&lt;one-time token from the QQ page&gt;[&amp;uuid=]. */
	private Object qq(Req r) {
		String qq = s.qqTokens.remove(r.get("mauth"));
		if (qq == null) {
			return fail(1, "QQ授权已失效，请重新登录");
		}
		JSONObject u = s.userBy("_qq", qq);
		if (u == null) {
			u = s.newUser("", "qq_" + qq, null, "QQ用户" + (s.users.size() + 1));
			u.put("_qq", qq);
			u.put("is_third_login", true);
		}
		return loggedIn(u, r);
	}

	/** U11: bind or change the phone (code of purpose 2). */
	private Object bindPhone(Req r) {
		JSONObject u = s.userByCode(r.get("usercode"));
		if (u == null) {
			return fail(3, "请先登录");
		}
		String mobile = r.get("mobile");
		if (!PHONE.matcher(mobile).matches()) {
			return fail(1, "手机号格式不正确");
		}
		JSONObject other = s.userBy("mobile", mobile);
		if (other != null && other != u) {
			return fail(2, "该手机号已绑定其他账号");
		}
		String err = s.checkSms(mobile, 2, r.get("acode"));
		if (err != null) {
			return fail(1, err);
		}
		u.put("mobile", mobile);
		return ok(mobile);
	}

	/** U12. */
	private Object nickname(Req r) {
		JSONObject u = s.userByCode(r.get("usercode"));
		if (u == null) {
			return fail(3, "请先登录");
		}
		if (r.get("nickname").isEmpty()) {
			return fail(1, "昵称不能为空");
		}
		u.put("nickname", r.get("nickname"));
		return ok(r.get("nickname"));
	}

	/** U13: the token and the old password must match. */
	private Object password(Req r) {
		JSONObject u = s.user(r.get("username"));
		if (u == null || !u.getString("token").equals(r.get("token"))) {
			return fail(3, "登录已失效，请重新登录");
		}
		if (!r.get("oldpassword").equals(u.getString("_password"))) {
			return fail(2, "原密码错误");
		}
		if (r.get("newpassword").isEmpty()) {
			return fail(1, "新密码不能为空");
		}
		u.put("_password", r.get("newpassword"));
		return ok(obj("username", u.getString("username")));
	}

	/** U14: order and comment counts of the user (token checked) or of the guest (uuid or device id). */
	private Object counts(Req r) {
		if (!r.get("usercode").isEmpty()) {
			JSONObject u = s.userByCode(r.get("usercode"));
			if (u == null || !u.getString("token").equals(r.get("token"))) {
				return fail(3, "登录已失效，请重新登录");
			}
		} else if (r.get("uuid").isEmpty()) {
			return fail(1, "缺少用户标识");
		}
		return ok(obj("orderinfo", s.counts(s.owner(r), r.get("usercode"))));
	}

	/** U15: one guest uuid per device (the did header). */
	private Object uuid(Req r) {
		String did = r.header("did");
		for (Map.Entry<String, String> e : s.guests.entrySet()) {
			if (!did.isEmpty() && e.getValue().equals(did)) {
				return ok(obj("uuid", e.getKey()));
			}
		}
		String uuid = s.token();
		s.guests.put(uuid, did);
		return ok(obj("uuid", uuid));
	}

	/** U8: the device's description is kept. */
	private Object device(Req r) {
		JSONObject d = new JSONObject(true);
		d.putAll(r.p);
		d.put("did", r.header("did"));
		s.devices.add(d);
		return ok(obj("did", r.header("did")));
	}
}
