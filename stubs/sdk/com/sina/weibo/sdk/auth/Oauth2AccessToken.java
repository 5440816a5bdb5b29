package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Sina Weibo SDK OAuth 2 access token: plain, no real service. It reads the
 * authorize answer's Bundle ("access_token", "expires_in" in seconds, "uid") and
 * keeps the expiry as an absolute time in milliseconds.
 */
public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	private Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		setExpiresIn(expiresIn);
	}

	/** Reads a token from the authorize answer; a null Bundle gives null. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		Oauth2AccessToken t = new Oauth2AccessToken(values.getString("access_token"),
				values.getString("expires_in"));
		t.setUid(values.getString("uid"));
		return t;
	}

	/** Valid while a token is held and its expiry lies ahead. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime != 0
				&& System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid == null ? "" : uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token == null ? "" : token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	/** Seconds from now; an empty or unreadable value leaves the expiry at 0. */
	private void setExpiresIn(String expiresIn) {
		if (!TextUtils.isEmpty(expiresIn)) {
			try {
				long seconds = Long.parseLong(expiresIn.trim());
				if (seconds != 0) {
					expiresTime = System.currentTimeMillis() + seconds * 1000L;
				}
			} catch (NumberFormatException e) {
				expiresTime = 0;
			}
		}
	}
}
