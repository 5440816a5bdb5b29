/*
 * BaseEobj subclass wrapping a single GPS value, which stays null until setGps is called.
 */
package com.velvinia.news.mobile.dao;

/**
 * 定位城市的返回结果
 */
public class EGPS extends BaseEobj {
	private static final long serialVersionUID = 1L;

	private GPS gps;

	public GPS getGps() {
		return gps;
	}

	public void setGps(GPS gps) {
		this.gps = gps;
	}
}
