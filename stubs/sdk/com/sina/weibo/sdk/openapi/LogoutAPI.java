package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the Sina Weibo SDK logout API: plain, no real service. logout answers on the main
 * looper with the response the real service gives when the token is revoked:
 * {"result":"true"}.
 */
public class LogoutAPI {

	public LogoutAPI(Context context, String appKey, Oauth2AccessToken token) {
	}

	public void logout(final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete("{\"result\":\"true\"}");
			}
		});
	}
}
