/*
 * Serializable city record made of three strings: an id, a parent id and a name. Each stays null
 * until its setter is called.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 定位所在城市（locatCity的data.gps）
 */
public class GPS implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a string with no parsing or format check here, so any caller that converts it must
	 * handle values that are null or not numbers.
	 */
	private String cityid;

	/**
	 * 数字字符串
	 */
	private String parentid;

	private String name;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
