/*
 * Applies the reply to a QqLoginRequest to its owner in the same state-then-notify order as the
 * loader callbacks. It also logs an analytics event on error and publishes the inner user to App
 * on success.
 */
package com.velvinia.news.mobile.request;

import android.content.Context;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

class UserCallback extends com.d.a.c.a.d_2<String> {
	private final Context context;
	final QqLoginRequest owner;

	UserCallback(QqLoginRequest owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 error, String msg) {
		if (NetworkUtil.isNetworkAvailable(context))
			owner.setState(-1);
		else
			owner.setState(-2);
		// Logs the loginFailedid event on every error, whether or not the network is up.
		MobclickAgent.onEvent(context, "loginFailedid");
		owner.setUser(null);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> e) {
		String json = Codec.decode(e.a);
		Logger.debug(json);
		System.out.println(json);
		EUser user = owner.parseUser(json);
		if (user != null)
			owner.setState(1);
		else
			owner.setState(-1);
		owner.setUser(user);
		// Reads owner.user after setUser. App.setUser is called only when that field and its
		// getUser() are both non-null, so a null parse leaves App untouched.
		if (owner.user != null && owner.user.getUser() != null)
			App.getInstance().setUser(owner.user.getUser());
		owner.setChanged();
		owner.notifyObservers();
	}
}
