/*
 * Serializable name and value pair of strings; both stay null until their setters are called.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 支付页面请求参数，按 paramname=paramvalue 拼接
 */
public class Payparam implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The name part of the pair; its value is held separately in paramvalue.
	 */
	private String paramname;

	private String paramvalue;

	public String getParamname() {
		return paramname;
	}

	public String getParamvalue() {
		return paramvalue;
	}

	public void setParamname(String paramname) {
		this.paramname = paramname;
	}

	public void setParamvalue(String paramvalue) {
		this.paramvalue = paramvalue;
	}
}
