/*
 * Plain holder of three strings, an app id, a channel id and a user id. It does not implement
 * Serializable, and each field is null until set.
 */
package com.velvinia.news.mobile.dao;

/**
 * 推送绑定信息
 */
public class PushUser {

	private String appId;

	private String channelId;

	private String userId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
