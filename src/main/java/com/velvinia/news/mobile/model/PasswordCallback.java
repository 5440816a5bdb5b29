/*
 * Completes a password change for a ModifyPassModel: the response body goes through Codec.decrypt,
 * is logged, and is parsed with parsePassword. The parsed value, or null, is stored on the owner
 * with state 1 if present and -1 if not. A failed request stores null with -1 when connected or -2
 * offline.
 */
package com.velvinia.news.mobile.model;

import android.content.Context;

import com.velvinia.news.mobile.dao.EModifyPass;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class PasswordCallback extends com.d.a.c.a.d_2<String> {
	private final Context context;
	final ModifyPassModel owner;
	
	PasswordCallback(ModifyPassModel owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 error, String msg) {
		if (NetworkUtil.isConnected(context)) {
			owner.setState(-1);
		} else {
			owner.setState(-2);
		}
		owner.setPassword(null);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> entity) {
		String content = Codec.decrypt(entity.a);
		Logger.info(content);
		EModifyPass password = owner.parsePassword(content);
		if (password != null) {
			owner.setState(1);
		} else {
			owner.setState(-1);
		}
		owner.setPassword(password);
		owner.setChanged();
		owner.notifyObservers();
	}
}
