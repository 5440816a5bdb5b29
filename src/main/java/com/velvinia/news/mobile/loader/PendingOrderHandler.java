/*
 * Writes the result of an OrderPaidLoader order request back to that loader and then notifies its
 * observers. The same state codes apply: 1 for a parsed order, -1 for a null parse or an error
 * while online, -2 for an error while offline.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.EOrder;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.NetworkUtil;

class PendingOrderHandler extends com.d.a.c.a.d_2<String> {
	private final Context context;
	final OrderPaidLoader owner;

	PendingOrderHandler(OrderPaidLoader owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 error, String msg) {
		if (NetworkUtil.isNetworkAvailable(context))
			owner.setState(-1);
		else
			owner.setState(-2);
		owner.setOrder(null);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> e) {
		String json = Codec.decode(e.a);
		System.out.println("未登录订单数据" + json);
		// Uses parseOrders, not parseOrder, and the state depends only on whether it returns null.
		EOrder order = owner.parseOrders(json);
		if (order != null)
			owner.setState(1);
		else
			owner.setState(-1);
		owner.setOrder(order);
		owner.setChanged();
		owner.notifyObservers();
	}
}
