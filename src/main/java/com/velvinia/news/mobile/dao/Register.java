/*
 * Serializable holder of one username string, null until set; it declares no serialVersionUID.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 注册结果中的用户信息（data.userinfo）；注册成功时 username 不为空。
 */
public class Register implements Serializable {

	private String username = null;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
