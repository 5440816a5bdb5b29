/*
 * Serializable bean for one banner with a title, a link and an image address. All three stay null
 * until set, so callers check them before use.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 广告横幅（yxAdList的data[]）：点击打开url。可序列化，随Intent传给网页页面并被缓存。
 */
public class Banner implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;

	private String url;

	/**
	 * 图片地址
	 */
	private String img;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
