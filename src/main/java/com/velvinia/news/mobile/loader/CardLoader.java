/*
 * Fetches unpaid orders and turns the reply into an EOrder. loadByUsercode and loadByDevice both
 * build the query "usercode=…" or "uuid=…" plus "&status=new", pass it through Codec.encode,
 * URL-encode it as the request parameter and post to the same order endpoint with the app headers;
 * they differ only in the key and in the callback class. parseOrder turns the response text into
 * an EOrder, and setOrder and getResult hold the result for observers such as PayOrderFragment.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EOrder;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class CardLoader extends ObserveData {
	private com.d.a.c.c_2<String> request;

	EOrder parseOrder(String json) {
		EOrder order = null;
		// Null or empty input returns null without parsing; this if governs the whole try block.
		if (!TextUtils.isEmpty(json))

			try {
				JSONObject result = JSON.parseObject(json);
				if (result != null) {
					order = new EOrder();
					Res res = JSON.parseObject(result.getString("res"), Res.class);
					order.setRes(res);
					order.setMessage(result.getString("message"));
					order.setMsgcode(result.getString("msgcode"));
					JSONObject data = JSON.parseObject(result
							.getString("data"));
					if (data != null) {
						// The list comes from data.orders; when data is missing, orders stays
						// null.
						List<Order> orders = JSON.parseArray(data
								.getString("orders"), Order.class);
						order.setOrders(orders);
					}
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
				// Any parse failure discards the partly built result and returns null.
				order = null;
			}
		return order;
	}

	private EOrder order;

	public EOrder getResult() {
		return order;
	}

	public void loadByUsercode(Context context, String usercode) {
		// Each load first goes through cancel, and request then holds only the newest handle.
		cancel();
		com.d.a.a_2 client = new com.d.a.a_2();
		com.d.a.c.d_2 headers = new com.d.a.c.d_2();
		String url = "http://api.filmtickets.example/Yxpay/orderInfo";

		String param1 = "usercode=" + usercode + "&status=new";
		String param = Codec.encode(param1);
		try {
			// Should UTF-8 encoding fail, the bare url is posted without the request parameter.
			url = url + "?request=" + URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.getMessage());
		}
		System.out.println("验证已经登录待付款订单参数" + param1);
		System.out.println("验证已经登录待付款订单" + url);
		headers.a(App.getInstance().getHeaders(context));
		request = client.a(com.d.a.c.b.c_2.a_2.POST,
				url, headers, new LoggedOrderCallback(this, context));
	}

	public void setOrder(EOrder order) {
		this.order = order;
	}

	public void cancel() {
		if (request != null)
			request.a(true);
	}

	public void loadByDevice(Context context, String uuid) {
		cancel();
		com.d.a.a_2 client = new com.d.a.a_2();
		com.d.a.c.d_2 headers = new com.d.a.c.d_2();
		String url = "http://api.filmtickets.example/Yxpay/orderInfo";

		// Same query as loadByUsercode, with uuid in place of usercode.
		String param1 = "uuid=" + uuid + "&status=new";
		String param = Codec.encode(param1);
		try {
			url = url + "?request=" + URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.getMessage());
		}
		System.out.println("验证未登录待付款订单参数" + param1);
		System.out.println("验证未登录待付款订单" + url);
		headers.a(App.getInstance().getHeaders(context));
		request = client.a(com.d.a.c.b.c_2.a_2.POST,
				url, headers, new UnloggedOrderCallback(this, context));
	}
}
