/*
 * Handles the reply to the guest order call for an OrderTask. The body is decoded with Codec,
 * parsed into an ETrade and stored on the task. The state is 1 when parsing yields a trade and -1
 * when it does not. A failed call gives -1 while the network is up and -2 while it is down.
 * Observers are notified after both the state and the trade are set.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.ETrade;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class GuestOrderCallback extends com.d.a.c.a.d_2<String> {

	final OrderTask guestOrderRequest;
	private final Context context;
	
	GuestOrderCallback(OrderTask orderRequest,Context context) {
		this.guestOrderRequest = orderRequest;
		this.context = context;
	}
	
	@Override
	public void a(com.d.a.b.b_2 cause, String msg) {
		if(NetworkUtil.isNetworkAvailable(context)){
			guestOrderRequest.setState(-1);
		}else{
			guestOrderRequest.setState(-2);
		}
		// A failed call clears the trade, so a trade from an earlier call is not left in place for
		// observers.
		guestOrderRequest.setTrade(null);
		guestOrderRequest.setChanged();
		guestOrderRequest.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> response) {
		String jsonData = response.a;
		String jsonRequest = Codec.decode(jsonData);
		Logger.debug(jsonRequest);
		System.out.println("未登录下单接口数据"+jsonRequest);
		ETrade data = guestOrderRequest.parseTrade(jsonRequest);
		if(data != null){
			guestOrderRequest.setState(1);
		}else{
			guestOrderRequest.setState(-1);
		}
		guestOrderRequest.setTrade(data);
		guestOrderRequest.setChanged();
		guestOrderRequest.notifyObservers();
	}
	
}
