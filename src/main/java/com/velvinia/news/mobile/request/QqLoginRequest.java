/*
 * Login request whose response is read into an EUser. loadUser cancels any earlier request, then
 * starts a GET to the base address plus url, with the app's headers and a UserCallback given this
 * object. parseUser turns a response body into an EUser. getUser and getData both return whatever
 * setUser last stored.
 */
package com.velvinia.news.mobile.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.util.Logger;

public class QqLoginRequest extends ObserveData {
	/**
	 * Handle of the request last started by loadUser; cancel uses it, and each new load replaces
	 * it.
	 */
	private com.d.a.c.c_2<String> request;

	/**
	 * Returns null for an empty body, for JSON that parses to null, or when parsing throws. If the
	 * data object parses to null, res, message and msgcode are still set but the user info is not.
	 */
	EUser parseUser(String json) {
		EUser user = null;
		// This if has no braces and governs the whole try statement, so an empty body skips
		// parsing and returns null.
		if (!TextUtils.isEmpty(json))

			try {
				JSONObject result = JSON.parseObject(json);
				if (result != null) {
					user = new EUser();
					Res res = JSON.parseObject(result.getString("res"), Res.class);
					user.setRes(res);
					user.setMessage(result.getString("message"));
					user.setMsgcode(result.getString("msgcode"));
					JSONObject data = JSON.parseObject(result
							.getString("data"));
					if (data != null) {
						User userinfo = JSON.parseObject(data
								.getString("userinfo"), User.class);
						user.setUser(userinfo);
					}
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
				user = null;
			}
		return user;
	}

	public QqLoginRequest() {
	}

	EUser user;

	public EUser getUser() {
		return user;
	}

	public void loadUser(Context context, String url) {
		// The earlier request is cancelled before request is overwritten, so its handle is not
		// lost while it is still running.
		cancel();
		com.d.a.a_2 client = new com.d.a.a_2();
		com.d.a.c.d_2 headers = new com.d.a.c.d_2();
		String csurl = "https://api.filmtickets.example/" + url;
		System.out.println(url);
		headers.a(App.getInstance().getHeaders(context));
		request = client.a(com.d.a.c.b.c_2.a_2.GET,
				csurl, headers, new UserCallback(this, context));
	}

	public void setUser(EUser user) {
		this.user = user;
	}

	public void cancel() {
		if (request != null)
			request.a(true);
	}

	public EUser getData() {
		return user;
	}
}
