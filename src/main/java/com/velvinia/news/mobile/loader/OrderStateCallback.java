/*
 * Receives the reply to OrderStateRequest.markPaid. The body is decoded with Codec and bound by
 * fastjson directly to EValidateOrder. That object becomes the request's validateOrder with state
 * 1, or state -1 when binding yields null. A failed call clears validateOrder and reports -1, or
 * -2 when no network is available.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvinia.news.mobile.dao.EValidateOrder;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.NetworkUtil;

class OrderStateCallback extends com.d.a.c.a.d_2<String>{

	final OrderStateRequest orderStateRequest;
	private final Context context;
	
	OrderStateCallback(OrderStateRequest orderStateRequest,Context context) {
		this.orderStateRequest = orderStateRequest;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 cause, String msg) {
		if(NetworkUtil.isNetworkAvailable(context)){
			orderStateRequest.setState(-1);
		}else{
			orderStateRequest.setState(-2);
		}
		orderStateRequest.setValidateOrder(null);
		orderStateRequest.setChanged();
		orderStateRequest.notifyObservers(); 
	}

	@Override
	public void a(com.d.a.c.e<String> response) {
			System.out.println("修改订单状态结果："+response.a);
	        String jsonRequest = Codec.decode(response.a);
	        System.out.println("修改订单状态结果："+jsonRequest);
	        // fastjson returns null for empty decoded text, which leads to state -1 on the next
	        // line.
	        EValidateOrder validateOrder = JSON.parseObject(jsonRequest, EValidateOrder.class);
	        orderStateRequest.setState(validateOrder != null ? 1 : -1);
	        orderStateRequest.setValidateOrder(validateOrder);
	        orderStateRequest.setChanged();
	        orderStateRequest.notifyObservers();
	}

}
