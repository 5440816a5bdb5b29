/*
 * Resets a forgotten password by sending the mobile number, new password and verification code,
 * then parses the JSON reply into an EFindPSW. resetPassword, also reachable through request,
 * cancels the pending call and joins the fields into one query string. It passes that string
 * through Codec.encode, URL-encodes it as the request parameter, and POSTs it with the app headers
 * and a FindPasswordCallback bound to this task. The outcome is held in result via setResult and
 * getResult.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EFindPSW;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FindPasswordTask extends ObserveData {
	private com.d.a.c.c_2<String> request;
	private EFindPSW result;

	/**
	 * data is kept as its raw string and is not mapped to an object. An empty body, a body that
	 * parses to null, and any exception all yield null.
	 */
	EFindPSW parseResponse(String text) {
		EFindPSW parsed = null;

		if (!TextUtils.isEmpty(text)) {
			try {
				JSONObject jsonObject = JSON.parseObject(text);
				if (jsonObject != null) {
					parsed = new EFindPSW();
					parsed.setRes(JSON.parseObject(
							jsonObject.getString("res"), Res.class));
					parsed.setMessage(jsonObject.getString("message"));
					parsed.setMsgcode(jsonObject.getString("msgcode"));
					parsed.setData(jsonObject.getString("data"));
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
				return null;
			}
		}
		return parsed;
	}

	public EFindPSW getResult() {
		return result;
	}

	public void resetPassword(Context context, String mobile, String acode,
			String newPwd) {
		this.cancel();

		com.d.a.a_2 httpClient = new com.d.a.a_2();
		String baseUrl = "http://api.movieapp.example/User/findPass";
		String finalUrl = baseUrl;
		// The query order is mobile, newpassword, acode, while the method takes them as mobile,
		// acode, newPwd; keep the two apart when editing.
		String param = "mobile=" + mobile + "&newpassword=" + newPwd
				+ "&acode=" + acode;
		String params2 = Codec.encode(param);
		try {
			finalUrl = baseUrl + "?request="
					+ URLEncoder.encode(params2, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// On failure finalUrl stays baseUrl, so the POST is sent without the request
			// parameter.
			Logger.error(e.getMessage());

		}
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));
		request = httpClient.a(com.d.a.c.b.c_2.a_2.POST, finalUrl, params,
				new FindPasswordCallback(this, context));
	}

	public void setResult(EFindPSW result) {
		this.result = result;
	}

	public void cancel() {
		if (request != null) {
			request.a(true);
		}
	}

	/** 找回密码，同 resetPassword */
	public void request(Context context, String mobile, String acode, String newPwd) {
		resetPassword(context, mobile, acode, newPwd);
	}
}
