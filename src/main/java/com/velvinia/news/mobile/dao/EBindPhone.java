/*
 * BaseEobj subclass carrying one string payload in data, null until set.
 */
package com.velvinia.news.mobile.dao;

/**
 * 绑定手机结果；data 保留服务端返回的原文。
 */
public class EBindPhone extends BaseEobj {
	private String data = null;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
