/*
 * Receives the paid-order response for an OrderPaidLoader, passes the body through Codec.decrypt,
 * parses it with parseOrders and stores the result on the owner. State is 1 for a parsed order and
 * -1 otherwise. A failed request clears the order and sets -1 when connected or -2 offline.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.EOrder;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.NetworkUtil;

class OrderCallback extends com.d.a.c.a.d_2<String> {
	private final Context context;
	final OrderPaidLoader owner;
	
	OrderCallback(OrderPaidLoader owner, Context context) {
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
		owner.setOrder(null);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> entity) {
		String content = Codec.decrypt(entity.a);
		System.out.println("已登录订单数据" + content);
		
		EOrder order = owner.parseOrders(content);
		if (order != null) {
			owner.setState(1);
		} else {
			owner.setState(-1);
		}
		owner.setOrder(order);
		owner.setChanged();
		owner.notifyObservers();
	}
}
