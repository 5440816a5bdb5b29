/*
 * Reports a SeatLoader request's outcome to the loader and notifies its observers. State is 1 when
 * parseSeatInfo returns a value, -1 for a null result or an error while connected, and -2 for an
 * error with no network.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.ESeatInfo;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.NetworkUtil;

class SeatCallback extends com.d.a.c.a.d_2<String> {
	private final Context context;
	final SeatLoader owner;

	SeatCallback(SeatLoader owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 error, String msg) {
		if (NetworkUtil.isNetworkAvailable(context))
			owner.setState(-1);
		else
			owner.setState(-2);
		// Clears the seat info so observers of an error see null rather than data from an earlier
		// call.
		owner.setSeatInfo(null);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> e) {
		String json = Codec.decode(e.a);
		System.out.println("座位结果：" + json);
		ESeatInfo seatinfo = owner.parseSeatInfo(json);
		if (seatinfo != null)
			owner.setState(1);
		else
			owner.setState(-1);
		owner.setSeatInfo(seatinfo);
		owner.setChanged();
		owner.notifyObservers();
	}
}
