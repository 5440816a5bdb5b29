/*
 * Serializable city record. cityid is a String, and getCityid turns null into an empty string with
 * its own check. parentid and type go through AppUtils.intOrDefault with 0, and the coordinates go
 * through doubleOrDefault with 0.0. isHot is returned raw and may be null.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;

public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String address;

	/**
	 * A primitive int, so it reads 0 until set and can never be null, unlike the boxed fields.
	 */
	private int cinemacount;

	private String cityid;

	private Integer isHot;

	private Double latitude;
	
	private String letter;

	private Double longitude;

	private Integer parentid;

	private String title;

	private Integer type;

	private String url;

	public String getAddress() {
		return address;
	}

	public int getCinemacount() {
		return cinemacount;
	}

	/**
	 * Example: never set gives "", and set to "10" gives "10".
	 */
	public String getCityid() {
		return cityid == null ? "" : cityid;
	}

	public Integer getIsHot() {
		return isHot;
	}

	public Double getLatitude() {
		return AppUtils.doubleOrDefault(latitude, 0.0); 
	}

	public String getLetter() {
		return letter;
	}

	public Double getLongitude() {
		return AppUtils.doubleOrDefault(longitude, 0.0);
	}

	public Integer getParentid() {
		return AppUtils.intOrDefault(parentid, 0);
	}

	public String getTitle() {
		return title;
	}

	public Integer getType() {
		return AppUtils.intOrDefault(type, 0);
	}

	public String getUrl() {
		return url;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCinemacount(int cinemacount) {
		this.cinemacount = cinemacount;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setIsHot(Integer isHot) {
		this.isHot = isHot;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setParentid(Integer parentid) {
		this.parentid = parentid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
