package com.velvinia.news.mobile.onkeyshare;

import android.content.Context;

/**
 * 一键分享 under the short member names the movie page uses.
 */
public class OnekeyShare extends ShareBuilder {

	/** = setNotification. */
	public void a(int icon, String title) {
		setNotification(icon, title);
	}

	/** = setTitle. */
	public void a(String title) {
		setTitle(title);
	}

	/** = setTitleUrl. */
	public void b(String titleUrl) {
		setTitleUrl(titleUrl);
	}

	/** = setText. */
	public void c(String text) {
		setText(text);
	}

	/** = setImageUrl. */
	public void d(String imageUrl) {
		setImageUrl(imageUrl);
	}

	/** = setUrl. */
	public void e(String url) {
		setUrl(url);
	}

	/** = setSite. */
	public void f(String site) {
		setSite(site);
	}

	/** = setSiteUrl. */
	public void g(String siteUrl) {
		setSiteUrl(siteUrl);
	}

	/** = setImagePath. */
	public void h(String imagePath) {
		setImagePath(imagePath);
	}

	/** = setSilent: silent shares skip the edit page. */
	public void a(boolean silent) {
		setUserInteraction(!silent);
	}

	/** = show. */
	public void a(Context context) {
		show(context);
	}
}
