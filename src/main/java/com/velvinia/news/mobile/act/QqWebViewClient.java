/*
 * Watches the QQ authorization page for a redirect to the return address. Both the URL override
 * hook and page start may see that address. Either hook stops the load and calls login, which
 * reads mauth and uuid from the query and asks the activity to load the user. A one-way flag
 * limits this to one login per client instance.
 */
package com.velvinia.news.mobile.act;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * QQ登录页面：授权完成后页面跳转到返回地址（otherLogin），地址中带有 mauth；
 * 拦截该地址，不再加载，用 mauth 向服务端请求登录用户信息。
 */
class QqWebViewClient extends WebViewClient {

	/** 授权页的返回地址（ReturnUrl） */
	static final String RETURN_URL = "http://m.film.example/Member/otherLogin";

	final ThirdQQLoginAct activity;
	private boolean loginStarted;

	QqWebViewClient(ThirdQQLoginAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the return address itself.
		if (url != null && url.startsWith(RETURN_URL)) {
			login(url);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (url != null && url.startsWith(RETURN_URL)) {
			view.stopLoading();
			login(url);
			return;
		}
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * 取出返回地址中的 mauth（以及 uuid），请求登录
	 */
	private void login(String url) {
		if (loginStarted) {
			return;
		}
		// Never reset, so a second matching redirect from either hook is ignored.
		loginStarted = true;
		Uri uri = Uri.parse(url);
		String mauth = uri.getQueryParameter("mauth");
		String uuid = uri.getQueryParameter("uuid");
		// A missing mauth becomes an empty value rather than being left out; uuid is appended only
		// when present and non-empty.
		String path = "User/qqLogin?mauth=" + Uri.encode(mauth == null ? "" : mauth);
		if (!TextUtils.isEmpty(uuid)) {
			path = path + "&uuid=" + Uri.encode(uuid);
		}
		activity.handler.sendEmptyMessage(0);
		activity.qqLoginRequest.loadUser(activity, path);
	}
}
