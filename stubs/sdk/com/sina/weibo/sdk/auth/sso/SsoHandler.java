package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Sina Weibo SDK single-sign-on handler: plain, no real service. authorize
 * answers on the main looper through the given listener with onComplete and a token for the
 * stand-in identity, as the real SDK answers after the user agrees: "access_token", "expires_in"
 * (seconds), "uid", "remind_in". The app then runs its own Weibo-login request with them.
 */
public class SsoHandler {

	/** The stand-in identity. */
	private static final String UID = "weibo-standin-1";
	private static final String ACCESS_TOKEN = "weibo-standin-token-1";
	/** 30 days, in seconds. */
	private static final String EXPIRES_IN = "2592000";

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("access_token", ACCESS_TOKEN);
				values.putString("expires_in", EXPIRES_IN);
				values.putString("remind_in", EXPIRES_IN);
				values.putString("uid", UID);
				listener.onComplete(values);
			}
		});
	}

	/** The real SDK finishes an SSO round trip here; the stand-in has none. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
