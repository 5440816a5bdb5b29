/*
 * Asks the server for the payment page address and parameters of an existing trade and parses the
 * reply into an EPayment. requestPayment (by usercode) and requestPaymentByDevice (by uuid) build
 * the query string and share request. request cancels the pending call, passes the string through
 * Codec.encode, URL-encodes it as the request parameter, and POSTs it with the app headers.
 * PaymentCallback stores the parsed outcome through setResult and notifies observers with state 1,
 * -1, or -2 when offline.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EPayment;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Payparam;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求订单支付页面地址及参数
 */
public class PaymentLoader extends ObserveData {
	private com.d.a.c.c_2<String> request;
	private EPayment result;

	/**
	 * Returns null for an empty body or any exception. Amounts are read with getFloat, and
	 * payparams as a list of Payparam. A reply without data still yields an EPayment with only
	 * res, message and msgcode, which PaymentCallback counts as state 1.
	 */
	EPayment parseResponse(String text) {
		EPayment payment = null;
		if (!TextUtils.isEmpty(text)) {
			try {
				JSONObject root = JSON.parseObject(text);
				if (root != null) {
					payment = new EPayment();
					payment.setRes(JSON.parseObject(root.getString("res"), Res.class));
					payment.setMessage(root.getString("message"));
					payment.setMsgcode(root.getString("msgcode"));
					JSONObject data = JSON.parseObject(root.getString("data"));
					if (data != null) {
						payment.setTradeno(data.getString("tradeno"));
						payment.setTotalamount(data.getFloat("totalamount"));
						payment.setDiscountamount(data.getFloat("discountamount"));
						payment.setDue(data.getFloat("due"));
						payment.setPayurl(data.getString("payurl"));
						payment.setRequestmethod(data.getString("requestmethod"));
						payment.setPayparams(JSON.parseArray(data.getString("payparams"), Payparam.class));
					}
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
				return null;
			}
		}
		return payment;
	}

	public EPayment getResult() {
		return result;
	}

	public void setResult(EPayment result) {
		this.result = result;
	}

	/**
	 * 已登录用户请求支付
	 */
	public void requestPayment(Context context, String usercode, Integer sourceid, String tradeno, String paymethod) {
		// sourceid is an Integer, so a null value is written as the text null, as in
		// usercode=U&sourceid=null&tradeno=T&paymethod=P.
		request(context, "usercode=" + usercode + "&sourceid=" + sourceid + "&tradeno=" + tradeno + "&paymethod=" + paymethod);
	}

	/**
	 * 未登录用户请求支付
	 */
	public void requestPaymentByDevice(Context context, String uuid, Integer sourceid, String tradeno, String paymethod) {
		request(context, "uuid=" + uuid + "&sourceid=" + sourceid + "&tradeno=" + tradeno + "&paymethod=" + paymethod);
	}

	private void request(Context context, String param) {
		cancel();
		com.d.a.a_2 httpClient = new com.d.a.a_2();
		String url = "http://api.film.example/Yxpay/pay";
		try {
			// Codec.encode runs inside the try. If URL encoding throws, the bare endpoint is
			// posted with no request parameter.
			url = url + "?request=" + URLEncoder.encode(Codec.encode(param), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.getMessage());
		}
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));
		request = httpClient.a(com.d.a.c.b.c_2.a_2.POST, url, params, new PaymentCallback(this, context));
	}

	public void cancel() {
		if (request != null) {
			request.a(true);
		}
	}
}
