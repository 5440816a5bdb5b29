/*
 * BaseEobj subclass carrying one string payload in data, which starts null.
 */
package com.velvinia.news.mobile.dao;

/**
 * 修改昵称结果；data 保留服务端返回的原文。
 */
public class EModifyNickname extends BaseEobj {
	private String data = null;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
