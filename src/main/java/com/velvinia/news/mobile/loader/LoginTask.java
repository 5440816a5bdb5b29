package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.util.Logger;

public class LoginTask extends ObserveData {

	private com.d.a.c.c_2<String> request;
	EUser user;

	EUser parseResponse(String text) {
		EUser login = null;

		if (!TextUtils.isEmpty(text)) {
			try {
				com.a.a.e jsonObject = com.a.a.a_2
						.b(text);
				if (jsonObject != null) {
					login = new EUser();
					login.setRes(com.a.a.a_2.a(
							jsonObject.g("res"), Res.class));
					login.setMessage(jsonObject.g("message"));
					login.setMsgcode(jsonObject.g("msgcode"));
					com.a.a.e jsonObject2 = com.a.a.a_2
							.b(jsonObject.g("data"));
					if (jsonObject2 != null) {
						login.setUser(com.a.a.a_2.a(
								jsonObject2.g("userinfo"), User.class));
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
