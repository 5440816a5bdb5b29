/*
 * Fills the shared FindPasswordTask with an EFindPSW result and a state, then marks it changed and
 * notifies its observers. The body is decoded with Codec before the task's parseResponse turns it
 * into a result.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.EFindPSW;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class FindPasswordCallback extends com.d.a.c.a.d_2<String> {
	final FindPasswordTask request;
	private final Context context;

	FindPasswordCallback(FindPasswordTask request, Context context) {
		this.request = request;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 exception, String strMsg) {
		// The failure state is -1 while the device still has a connection and -2 when it has none,
		// so observers can tell a server error from being offline.
		if (NetworkUtil.isConnected(context)) {
			request.setState(-1);
		} else {
			request.setState(-2);
		}
		request.setResult(null);
		request.setChanged();
		request.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> responseInfo) {
		String text = Codec.decode(responseInfo.a);
		Logger.debug(text);
		EFindPSW result = request
				.parseResponse(text);
		if (result != null) {
			request.setState(1);
		} else {
			request.setState(-1);
		}

		request.setResult(result);
		request.setChanged();
		request.notifyObservers();
	}

}
