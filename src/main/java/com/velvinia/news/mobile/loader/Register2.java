/*
 * Collects the device model, OS, language and network from DeviceInfo and the version name, code
 * and mini from AppConfig into one parameter set along with the app headers. It passes them to the
 * client with POST, the register URL and a new RegisterCallback for the reply.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.config.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Register2 {
	/**
	 * Both static fields are replaced on every register call.
	 */
	private static com.d.a.a_2 httpClient;
	private static com.d.a.c.c_2<String> registerRequest;

	public static void register(Context context)
			throws UnsupportedEncodingException {
		DeviceInfo deviceInfo = App.getInstance().getDeviceInfo(context);
		httpClient = new com.d.a.a_2();
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));
		// Every value is URL-encoded as UTF-8 first, so a model containing a space gets a plus
		// sign in its place. Integers go through String.valueOf before encoding.
		params.a("model",
				URLEncoder.encode(deviceInfo.getModel(), "utf-8"));
		params.a("os", URLEncoder.encode(deviceInfo.getOs(),
				"utf-8"));
		params.a("language",
				URLEncoder.encode(deviceInfo.getLanguage(), "utf-8"));
		params.a("network",
				URLEncoder.encode(deviceInfo.getNetwork(), "utf-8"));
		params.a("versionName",
				URLEncoder.encode(AppConfig.VERSION.getVersionName(), "utf-8"));
		params.a("versionCode",
				URLEncoder.encode(String.valueOf(AppConfig.VERSION.getVersionCode()), "utf-8"));
		params.a("versionMini",
				URLEncoder.encode(String.valueOf(AppConfig.VERSION.getVersionMini()), "utf-8"));
		registerRequest = httpClient.a(com.d.a.c.b.c_2.a_2.POST,
				"http://api.movieapp.example/Member/register", params,
				new RegisterCallback());
	}
}
