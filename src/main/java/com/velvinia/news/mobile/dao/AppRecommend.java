/*
 * Serializable bean for one recommended app: an image, a title, a description and a link. Each is
 * a string that stays null until its setter is called.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 推荐应用：图标、名称、简介和下载地址
 */
public class AppRecommend implements Serializable {
	/**
	 * Stays at 1 so that serialized copies still match this class; change it when the fields
	 * change in a way older copies cannot follow.
	 */
	private static final long serialVersionUID = 1L;

	private String thumb;
	private String title;
	private String content;
	private String url;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
