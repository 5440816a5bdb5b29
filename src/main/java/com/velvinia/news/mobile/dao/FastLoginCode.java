/*
 * Serializable pair of strings, mobile and acode, both starting null. No serialVersionUID is
 * declared, so the runtime computes one from the class shape.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 验证码发送结果（data.data）：手机号与验证码。
 */
public class FastLoginCode implements Serializable {

	private String mobile = null;
	private String acode = null;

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
