/*
 * Applies the reply to an order check for a user who is not logged in onto its CardLoader. State
 * is 1 when parseOrder returns an order, -1 when it returns null or an error arrives while the
 * network is up, and -2 when an error arrives offline. Observers are notified last.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.EOrder;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class UnloggedOrderCallback extends com.d.a.c.a.d_2<String> {
	private final Context context;
	final CardLoader owner;

	UnloggedOrderCallback(CardLoader owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 error, String msg) {
		if (NetworkUtil.isNetworkAvailable(context))
			owner.setState(-1);
		else
			owner.setState(-2);
		// No order is kept on error, so the state alone tells observers why.
		owner.setOrder(null);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> e) {
		String json = Codec.decode(e.a);
		Logger.debug(json);
		System.out.println("验证未登录待付款订单数据" + json);
		EOrder order = owner.parseOrder(json);
		if (order != null)
			owner.setState(1);
		else
			owner.setState(-1);
		owner.setOrder(order);
		owner.setChanged();
		owner.notifyObservers();
	}
}
