/*
 * Delivers the outcome of a RegisterRequest back to its owner. State, register and observer
 * notification are set in that order on both paths. State is 1 when parseRegister yields a
 * non-null value, -1 when it yields null or the network is up at error time, and -2 otherwise.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.ERegister;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class RegisterCallback2 extends com.d.a.c.a.d_2<String> {
	private final Context context;
	final RegisterRequest owner;

	RegisterCallback2(RegisterRequest owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 error, String msg) {
		if (NetworkUtil.isNetworkAvailable(context))
			owner.setState(-1);
		else
			owner.setState(-2);
		owner.setRegister(null);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> e) {
		String json = Codec.decode(e.a);
		Logger.debug(json);
		// The body passes through Codec.decode before parsing, and the raw text is also printed.
		ERegister register = owner.parseRegister(json);
		System.out.println("注册信息" + json);
		if (register != null)
			owner.setState(1);
		else
			owner.setState(-1);
		owner.setRegister(register);
		owner.setChanged();
		owner.notifyObservers();
	}
}
