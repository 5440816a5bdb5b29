/*
 * Registers a new account from a mobile number, verification code and password, and parses the
 * reply into an ERegister. submitRegister, also reachable through register, cancels the pending
 * call and builds the query string with or without the stored app uid. It passes that string
 * through Codec.encode, URL-encodes it as the request parameter, and POSTs it to an HTTPS endpoint
 * with the app headers and a RegisterCallback2 bound to this task. The result is held in register,
 * written by setRegister and read by getRegister or getRegisterResult.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.ERegister;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Register;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterRequest extends ObserveData {
	private com.d.a.c.c_2<String> request;

	ERegister parseRegister(String json) {
		ERegister register = null;
		// This if has no braces and guards only the try below, so an empty body skips parsing and
		// returns null.
		if (!TextUtils.isEmpty(json))

			try {
				JSONObject result = JSON.parseObject(json);
				if (result != null) {
					register = new ERegister();
					Res res = JSON.parseObject(result.getString("res"), Res.class);
					register.setRes(res);
					register.setMessage(result.getString("message"));
					register.setMsgcode(result.getString("msgcode"));
					JSONObject data = JSON.parseObject(result
							.getString("data"));
					// userinfo is nested inside data. Without data, the ERegister keeps res,
					// message and msgcode with no userinfo.
					if (data != null) {
						Register reg = JSON.parseObject(data
								.getString("userinfo"), Register.class);
						register.setUserinfo(reg);
					}
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
				// Any exception discards the partly filled object, so callers see null.
				register = null;
			}
		return register;
	}

	private ERegister register;

	public RegisterRequest() {
	}

	public ERegister getRegister() {
		return register;
	}

	public void submitRegister(Context context, String mobile, String acode,
			String password, String islogin) {
		cancel();
		com.d.a.a_2 client = new com.d.a.a_2();
		com.d.a.c.d_2 headers = new com.d.a.c.d_2();
		String url = "https://api.filmtickets.example/User/register";
		String param1;
		// The branch decides whether uuid is inserted before islogin. For mobile M, code C,
		// password P, islogin 1 and uid X this gives mobile=M&password=P&acode=C&uuid=X&islogin=1;
		// without a uid it gives mobile=M&password=P&acode=C&islogin=1.
		if (!TextUtils.isEmpty(AppPrefs.getAppUid(context))) {
			param1 = "mobile=" + mobile + "&password=" + password + "&acode="
					+ acode + "&uuid=" + AppPrefs.getAppUid(context)
					+ "&islogin=" + islogin;
			String param = Codec.encode(param1);
			// the password is masked in the log output
			System.out.println("注册参数mobile=" + mobile + "&password=***&acode="
					+ acode + "&islogin=" + islogin + "&uuid="
					+ AppPrefs.getAppUid(context));
			try {
				// If URL encoding throws, the catch only logs, and the bare endpoint is posted
				// without the request parameter.
				url = url + "?request=" + URLEncoder.encode(param, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Logger.error(e.getMessage());
			}
		} else {
			param1 = "mobile=" + mobile + "&password=" + password + "&acode="
					+ acode + "&islogin=" + islogin;
			String param = Codec.encode(param1);
			System.out.println("注册参数mobile=" + mobile + "&password=***&acode="
					+ acode + "&islogin=" + islogin);
			try {
				url = url + "?request=" + URLEncoder.encode(param, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Logger.error(e.getMessage());
			}
		}
		// Headers are added after the branch, so both query shapes share the same header set.
		headers.a(App.getInstance().getHeaders(context));
		request = client.a(com.d.a.c.b.c_2.a_2.POST,
				url, headers, new RegisterCallback2(this, context));
	}

	public void setRegister(ERegister register) {
		this.register = register;
	}

	public void cancel() {
		if (request != null)
			request.a(true);
	}

	/** 注册，同 submitRegister */
	public void register(Context context, String mobile, String acode,
			String password, String islogin) {
		submitRegister(context, mobile, acode, password, islogin);
	}

	public ERegister getRegisterResult() {
		return register;
	}
}
