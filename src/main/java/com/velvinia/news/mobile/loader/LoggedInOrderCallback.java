/*
 * Decodes the logged-in order reply with Codec and parses it into an ETrade through the OrderTask.
 * The trade is stored with state 1, or with -1 when parsing gives null. A failed call stores a
 * null trade with -1, or with -2 when the device is offline. In both methods the state and the
 * trade are set before observers are notified.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.ETrade;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class LoggedInOrderCallback extends com.d.a.c.a.d_2<String> {

	final OrderTask orderRequest;
	private final Context context;
	
	LoggedInOrderCallback(OrderTask orderRequest, Context context) {
		this.orderRequest = orderRequest;
		this.context = context;
	}
	
	@Override
	public void a(com.d.a.b.b_2 cause, String msg) {
		if(NetworkUtil.isNetworkAvailable(context)){
			orderRequest.setState(-1);
		}else{
			orderRequest.setState(-2);
		}
		orderRequest.setTrade(null);
		orderRequest.setChanged();
		orderRequest.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> response) {
		String jsonData = response.a;
        String jsonRequest = Codec.decode(jsonData);
        Logger.debug(jsonRequest);
        System.out.println("已登录下单接口数据"+jsonRequest);
        ETrade data = orderRequest.parseTrade(jsonRequest);
		if(data != null){
			orderRequest.setState(1);
		}else{
			orderRequest.setState(-1);
		}
		orderRequest.setTrade(data);
		orderRequest.setChanged();
		orderRequest.notifyObservers();
	}
	
}
