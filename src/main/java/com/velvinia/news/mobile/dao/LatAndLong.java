/*
 * Immutable, serializable location value. Latitude, longitude, an address and a city id are fixed
 * by the constructor and exposed only through getters, so an instance can be stored or shared
 * without being changed.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 一次定位结果：经纬度、地址（区+街道）、高德城市编码。可序列化，AppPrefs保存最近一次定位。
 */
public class LatAndLong implements Serializable {
	private static final long serialVersionUID = 1L;

	private final double latitude;
	private final double longitude;
	private final String address;
	private final String cityid;

	/**
	 * Stores the arguments exactly as given: the coordinates get no range check and the strings
	 * get no null check.
	 */
	public LatAndLong(double latitude, double longitude, String address, String cityid) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.cityid = cityid;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * 高德城市编码
	 */
	public String getCityid() {
		return cityid;
	}
}
