/*
 * Serializable pair of strings, a mobile number and an acode. Both are filled only through setters
 * and stay null until then.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 发送验证码的结果（sendVer的data.data）
 */
public class Code implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mobile;

	private String acode;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAcode() {
		return acode;
	}

	public void setAcode(String acode) {
		this.acode = acode;
	}
}
