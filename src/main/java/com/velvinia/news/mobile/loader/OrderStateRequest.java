/*
 * Sends an order-state change for one order number and holds the result for observers. markPaid
 * Codec-encodes the parameter, URL-encodes it into a single request query value, adds the app's
 * headers and issues a POST. OrderStateCallback then stores the reply through setValidateOrder and
 * the inherited state.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EValidateOrder;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderStateRequest extends ObserveData{
	private EValidateOrder validateOrder;
	private com.d.a.c.c_2<String> request;

	public void cancelRequest(){
		if(request != null)
			request.a(true);
	}
	/**
	 * 修改订单状态
	 * @param context
	 * @param order_sn  订单号
	 */
	public void markPaid(Context context,String order_sn){
		// Any handle from an earlier call gets a(true) before it is replaced. Before the first
		// call the field is null and nothing happens.
		cancelRequest();
		com.d.a.a_2 requestFactory = new com.d.a.a_2();
		String url = "http://api.film.example/Yxpay/set_order_state";
		
		//url请求要添加一个网站请求参数
		String param = "";
		param += "order_sn="+order_sn;
		param = Codec.encode(param);
		try {
			// For example, order_sn 123 yields the Codec output of "order_sn=123", which is
			// percent-encoded as UTF-8 and appended as ?request=...
			url += "?request="+URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.getMessage());
		}
		System.out.println("修改订单状态订单号："+order_sn);
		System.out.println("修改订单状态地址："+url);
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));
		
		
		// Only the latest handle is kept, and cancelRequest acts on it.
		request = requestFactory.a(com.d.a.c.b.c_2.a_2.POST, url, params, new OrderStateCallback(this, context));	
	}

	public void setValidateOrder(EValidateOrder validateOrder) {
		this.validateOrder = validateOrder;
	}

}
