/*
 * Reports the outcome of a phone-binding request to BindPhoneModel. The exception path sets -1, or
 * -2 when offline, and clears the phone; otherwise the body goes through Codec.decode and
 * parseBindPhone, and the result, null or not, is stored with state 1 or -1.
 */
package com.velvinia.news.mobile.model;

import android.content.Context;

import com.velvinia.news.mobile.dao.EBindPhone;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

/**
 * <li>类名称：BindPhoneCallback
 * <li>类介绍：(绑定手机业务回调)
 */
class BindPhoneCallback extends com.d.a.c.a.d_2<String>{
	final BindPhoneModel owner;
	private final Context context;
	
	BindPhoneCallback(BindPhoneModel owner, Context context){
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void a(com.d.a.b.b_2 exception, String info) {
		if (NetworkUtil.isConnected(context))
			owner.setState(-1);
		else
			owner.setState(-2);
		// Clearing the phone keeps an earlier result from being read after the exception path.
		owner.setPhone(null);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> arg0) {
		String response = Codec.decode(arg0.a);
		System.out.println("绑定手机结果"+response);
		Logger.info(response);
		EBindPhone phone = owner.parseBindPhone(response);
		if (phone != null)
			owner.setState(1);
		else
			owner.setState(-1);
		owner.setPhone(phone);
		owner.setChanged();
		owner.notifyObservers();
	}
	
}
