/*
 * Logs a user in with a username and password and parses the reply into an EUser. login cancels
 * the pending call and puts username, password, the stored app uid when there is one, and the app
 * headers into one parameter set. It POSTs that set to the login endpoint with a LoginCallback2
 * bound to this task. The credentials travel as plain request parameters and not through
 * Codec.encode. The result sits in user, written by setUser and read through getUser or getResult.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.util.Logger;

public class LoginTask extends ObserveData {

	private com.d.a.c.c_2<String> request;
	/**
	 * Package-private, unlike the handle, so code in this package can read it directly.
	 */
	EUser user;

	EUser parseResponse(String text) {
		EUser login = null;

		if (!TextUtils.isEmpty(text)) {
			try {
				JSONObject jsonObject = JSON.parseObject(text);
				if (jsonObject != null) {
					login = new EUser();
					login.setRes(JSON.parseObject(
							jsonObject.getString("res"), Res.class));
					login.setMessage(jsonObject.getString("message"));
					login.setMsgcode(jsonObject.getString("msgcode"));
					// userinfo is nested inside data. When data is missing, the EUser still
					// carries res, message and msgcode but no user.
					JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
					if (jsonObject2 != null) {
						login.setUser(JSON.parseObject(
								jsonObject2.getString("userinfo"), User.class));
					}
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
				return null;
			}
		}
		return login;
	}

	public EUser getUser() {
		return user;
	}

	public void login(Context context, String userName, String pwd) {
		this.cancel();
		com.d.a.a_2 httpClient = new com.d.a.a_2();
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a("username", userName);
		params.a("password", pwd);
		// uuid is added only when the stored app uid is non-empty, so a device without one logs in
		// without that field.
		if(!TextUtils.isEmpty(AppPrefs.getAppUid(context)))
		params.a("uuid", AppPrefs.getAppUid(context));
		System.out.println("登陆名"+userName+"设备"+AppPrefs.getAppUid(context));
		params.a(App.getInstance().getHeaders(context));
		request = httpClient.a(com.d.a.c.b.c_2.a_2.POST, "http://api.movieapp.example/User/login",
				params, new LoginCallback2(this, context));
	}

	public void setUser(EUser user) {
		this.user = user;
	}

	public void cancel() {
		if (request != null) {
			request.a(true);
		}
	}

	/** 登录结果 */
	public EUser getResult() {
		return user;
	}
}
