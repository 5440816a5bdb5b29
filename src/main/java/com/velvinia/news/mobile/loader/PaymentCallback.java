/*
 * Publishes the outcome of a PaymentLoader request to that loader's observers. The method taking
 * an exception sets state -1 when NetworkUtil reports a connection and -2 when it does not, then
 * clears the result. The other method decodes the body with Codec.decode and parses it through the
 * loader. It sets state 1 if an EPayment results and -1 if not.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.EPayment;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class PaymentCallback extends com.d.a.c.a.d_2<String> {
	final PaymentLoader loader;
	private final Context context;

	PaymentCallback(PaymentLoader loader, Context context) {
		this.loader = loader;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 exception, String strMsg) {
		if (NetworkUtil.isConnected(context)) {
			loader.setState(-1);
		} else {
			loader.setState(-2);
		}
		loader.setResult(null);
		loader.setChanged();
		loader.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> responseInfo) {
		String text = Codec.decode(responseInfo.a);
		Logger.debug(text);
		EPayment payment = loader.parseResponse(text);
		loader.setState(payment != null ? 1 : -1);
		loader.setResult(payment);
		loader.setChanged();
		loader.notifyObservers();
	}
}
