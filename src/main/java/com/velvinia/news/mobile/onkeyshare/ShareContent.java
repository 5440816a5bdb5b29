package com.velvinia.news.mobile.onkeyshare;

/**
 * 一键分享 under the names the photo page uses.
 */
public class ShareContent extends ShareBuilder {

	/** = setNotification. */
	public void setLogo(int icon, String title) {
		setNotification(icon, title);
	}

	/** Silent shares skip the edit page: the opposite of user interaction. */
	public void setSilent(boolean silent) {
		setUserInteraction(!silent);
	}

	/** = setImagePath. */
	public void setFilePath(String path) {
		setImagePath(path);
	}
}
