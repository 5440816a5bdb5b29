/*
 * Turns a login reply into an EUser on the shared LoginTask, sets its state and notifies the
 * task's observers. On success with a nested user, it also makes that user the app-wide one.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

class LoginCallback2 extends com.d.a.c.a.d_2<String> {
	final LoginTask request;
	private final Context context;

	LoginCallback2(LoginTask request, Context context) {
		this.request = request;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 exception, String strMsg) {
		if (NetworkUtil.isConnected(context)) {
			request.setState(-1);
		} else {
			request.setState(-2);
		}
		// Every call to this overload logs a loginFailedid analytics event through Umeng before
		// the task is cleared.
		MobclickAgent.onEvent(context, "loginFailedid");
		request.setUser(null);
		request.setChanged();
		request.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> responseInfo) {
		String text = Codec.decode(responseInfo.a);

		Logger.debug(text);
		System.out.println("登录信息"+text);
		EUser login = request
				.parseResponse(text);
		if (login != null) {
			request.setState(1);
		} else {
			request.setState(-1);
		}
		request.setUser(login);
		// The value is read back through request.user after setUser. A parsed login without a
		// nested user leaves the app's current user unchanged.
		if (request.user != null && request.user.getUser() != null) {
			App.getInstance().setUser(request.user.getUser());
		}

		request.setChanged();
		request.notifyObservers();
	}

}
