/*
 * Requests the payment methods for a trade, either for a signed-in user or for a device, and
 * parses the JSON reply into an EPayMethod. Both request methods build the same plain query
 * string, pass it through Codec.encode, URL-encode it into a single request parameter and issue it
 * with the POST constant and the app's headers. They share one request handle, so each calls
 * cancel first on whatever was pending. The result field is filled through setResult and read back
 * with getResult.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EPayMethod;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.PayMethod;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderLoader extends ObserveData{
	/**
	 * One handle shared by requestByUser and requestByDevice.
	 */
	private com.d.a.c.c_2<String> request;
	private EPayMethod result;
	
	/**
	 * Returns null for empty text, for a body that parses to a null object, or when reading any
	 * field throws; a reply without a data object still yields res, message and msgcode.
	 */
	EPayMethod parseResponse(String text) {
		EPayMethod payMethod = null;

		if (!TextUtils.isEmpty(text)) {
			try {
				JSONObject jsonObject = JSON.parseObject(text);
				if (jsonObject != null) {
					payMethod = new EPayMethod();
					payMethod.setRes(JSON.parseObject(jsonObject.getString("res"), Res.class));
					payMethod.setMessage(jsonObject.getString("message"));
					payMethod.setMsgcode(jsonObject.getString("msgcode"));
					JSONObject dataJsonObject = JSON.parseObject(jsonObject.getString("data"));
					if (dataJsonObject != null) {
						payMethod.setSourceid(dataJsonObject.getInteger("sourceid"));
						payMethod.setTradeno(dataJsonObject.getString("tradeno"));
						payMethod.setDiscountamount(dataJsonObject.getFloat("discountamount"));
						payMethod.setTotalamount(dataJsonObject.getFloat("totalamount"));
						payMethod.setCoupontotal(dataJsonObject.getInteger("coupontotal"));
						payMethod.setDiscountid(dataJsonObject.getString("discountid"));
						payMethod.setCoupon(dataJsonObject.getString("coupon"));
						payMethod.setCouponstatus(dataJsonObject.getInteger("couponstatus"));
						payMethod.setDue(dataJsonObject.getFloat("due"));
						// paymethod is nested JSON, read as its own string and mapped to
						// PayMethod.
						payMethod.setPaymethod(JSON.parseObject(dataJsonObject.getString("paymethod"),
								PayMethod.class));
					}
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
				return null;
			}
		}
		return payMethod;
	}

	public EPayMethod getResult() {
		return result;
	}

	/**
	 * 查询已登录用户支付列表
	 */
	public void requestByUser(Context context ,String usercode,int sourceid,String tradeno,String cardpass,String cardaction,String discountid) {
		this.cancel();
		com.d.a.a_2 httpClient = new com.d.a.a_2();
		String param ;
		// Only useCard leaves discountid out; every other action, cancelPayCard included, ends
		// with it. Example: usercode u1, sourceid 3, tradeno T9, cardpass p, action useCard gives
		// usercode=u1&sourceid=3&tradeno=T9&cardpass=p&cardaction=useCard.
		if("useCard".equals(cardaction)){
			param = "usercode="+usercode+"&sourceid="+sourceid+"&tradeno="+tradeno+"&cardpass="+cardpass+"&cardaction="+cardaction;
		}else{
			param= "usercode="+usercode+"&sourceid="+sourceid+"&tradeno="+tradeno+"&cardpass="+cardpass+"&cardaction="+cardaction+"&discountid="+discountid;;
		}
		if("cancelPayCard".equals(cardaction)){
			param= "usercode="+usercode+"&sourceid="+sourceid+"&tradeno="+tradeno+"&cardpass="+cardpass+"&cardaction="+cardaction+"&discountid="+discountid;;
		}
		String baseUrl = "http://api.movieapp.example/Yxpay/payList";
		String finalUrl = baseUrl;
		String params2 = Codec.encode(param);
		try {
			// UTF-8 is a charset every Java platform must support; if the call did throw, finalUrl
			// would stay the base URL with no request parameter.
			finalUrl = baseUrl + "?request="+ URLEncoder.encode(params2, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.getMessage());
		}
		System.out.println("已登录支付列表加密"+finalUrl);
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));
		request = httpClient.a(com.d.a.c.b.c_2.a_2.POST, finalUrl,params, new PayMethodCallback(this, context));
	}

	public void setResult(EPayMethod result) {
		this.result = result;
	}

	public void cancel() {
		// No-op until a request has been issued.
		if (request != null) {
			request.a(true);
		}
	}
	
	/**
	 * 查询未登录用户支付列表
	 */
	public void requestByDevice(Context context ,String uuid,int sourceid,String tradeno,String cardpass,String cardaction,String discountid) {
		this.cancel();
		com.d.a.a_2 httpClient = new com.d.a.a_2();
		String param ;
		// Same rule as requestByUser, with uuid in place of usercode: discountid is omitted only
		// for useCard.
		if("useCard".equals(cardaction)){
			param = "uuid="+uuid+"&sourceid="+sourceid+"&tradeno="+tradeno+"&cardpass="+cardpass+"&cardaction="+cardaction;;
		}else{
			param = "uuid="+uuid+"&sourceid="+sourceid+"&tradeno="+tradeno+"&cardpass="+cardpass+"&cardaction="+cardaction+"&discountid="+discountid;
		}
		if("cancelPayCard".equals(cardaction)){
			param = "uuid="+uuid+"&sourceid="+sourceid+"&tradeno="+tradeno+"&cardpass="+cardpass+"&cardaction="+cardaction+"&discountid="+discountid;
		}
		String baseUrl = "http://api.movieapp.example/Yxpay/payList";
		String finalUrl = baseUrl;
		String params2 = Codec.encode(param);
		try {
			finalUrl = baseUrl + "?request="
					+ URLEncoder.encode(params2, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.getMessage());
	
		}
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));
		System.out.println("未登录支付列表加密"+finalUrl);
		// GuestPayMethodCallback is used here, where requestByUser passes PayMethodCallback; both
		// get this loader and the context.
		request = httpClient.a(com.d.a.c.b.c_2.a_2.POST, finalUrl,params, new GuestPayMethodCallback(this, context));
	}
}
