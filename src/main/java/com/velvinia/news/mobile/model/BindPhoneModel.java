/*
 * Sends a bind-mobile request and holds the parsed reply. The four-argument bindPhone encodes
 * "mobile=…&acode=…&usercode=…" with Codec.encode, URL-encodes it into the "request" query
 * parameter, adds the App headers and POSTs with a BindPhoneCallback bound to this model. bind and
 * the five-argument bindPhone both forward to it and drop their password argument. parseBindPhone
 * reads res, message, msgcode and a raw data string. getPhone, getResult and getData all return
 * what setPhone last stored.
 */
package com.velvinia.news.mobile.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EBindPhone;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <li>类名称：BindPhoneModel
 * <li>类介绍：(绑定手机加载)
 */
public class BindPhoneModel extends ObserveData {
	
	private com.d.a.c.c_2<String> request;
	private EBindPhone phone;
	
	EBindPhone parseBindPhone(String response){
		// Stays null for null or empty input, for a null parse result, or when any exception is
		// caught.
		EBindPhone po = null;
		try {
			if (!TextUtils.isEmpty(response)){
				JSONObject root = JSON.parseObject(response);
				if (root!=null){
					po = new EBindPhone();
					po.setRes(JSON.parseObject(root.getString("res"), Res.class));
					po.setMessage(root.getString("message"));
					po.setMsgcode(root.getString("msgcode"));
					// Unlike the other models, "data" is kept as the raw string and is not bound
					// to a class.
					po.setData(root.getString("data"));
				}
			}
		} catch(Exception e) {
			Logger.error(e.getMessage());
		}
		return po;
	}
	
	public EBindPhone getPhone() {
		return phone;
	}

	/**
	 * 绑定手机
	 */
	public void bindPhone(Context context,String mobileNum,String verifyCode,String userCode){
		// The earlier request's handle gets a(true) before the new request replaces it.
		cancelRequest();
		com.d.a.a_2 httpClient = new com.d.a.a_2();
		String url = "http://api.film.example/User/bindMobileNew";
		// This local shadows the field of the same name. That is why the handle is assigned
		// through this.request further down.
		String request = "mobile="+mobileNum+"&acode="+verifyCode+"&usercode="+userCode;
		try {
			request = Codec.encode(request);
			// If URL-encoding throws, url keeps the bare endpoint. The encoded payload is then
			// never sent.
			url = "http://api.film.example/User/bindMobileNew"+"?request="+URLEncoder.encode(request,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.getMessage());
		}
		System.out.println("绑定手机参数"+"mobile="+mobileNum+"&usercode="+userCode);
		System.out.println("绑定手机地址"+url);
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));
		// The explicit this is required: without it the handle would go into the local String and
		// fail to compile.
		this.request = httpClient.a(
				com.d.a.c.b.c_2.a_2.POST, url, params,
				new BindPhoneCallback(this, context));
	}

	public void setPhone(EBindPhone phone) {
		this.phone = phone;
	}
	
	
	public void cancelRequest(){
		if (request != null)
			request.a(true);
	}
	

	/** 绑定手机（BindPhoneAct）；密码不上传 */
	public void bind(Context context, String userCode, String mobileNum, String verifyCode, String password) {
		// The argument order differs from the target: bind takes userCode first, and here it is
		// moved to the end to match bindPhone's mobile, code, user order.
		bindPhone(context, mobileNum, verifyCode, userCode);
	}

	/** 修改绑定手机（ModifyPhoneAct）；密码不上传 */
	public void bindPhone(Context context, String mobileNum, String verifyCode, String password, String userCode) {
		// This overload is chosen by arity alone. With five Strings it reaches here, with four it
		// reaches the real request method above.
		bindPhone(context, mobileNum, verifyCode, userCode);
	}

	public EBindPhone getResult() {
		return phone;
	}

	public EBindPhone getData() {
		return phone;
	}

	public void cancel() {
		cancelRequest();
	}
}
