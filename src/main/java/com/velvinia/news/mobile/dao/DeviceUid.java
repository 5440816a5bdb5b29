/*
 * Serializable wrapper around a single uuid string, which stays null until its setter is called.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 服务器分配的本机uuid（getUuid的data）
 */
public class DeviceUid implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
