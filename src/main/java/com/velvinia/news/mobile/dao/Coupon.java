/*
 * Serializable coupon record. begintime, endtime and status go through AppUtils.intOrDefault, and
 * price goes through floatOrDefault, each with 0 as the default argument. The strings return as
 * stored. isChecked is a primitive boolean, false until setChecked is called.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;

public class Coupon implements Serializable{
	private Integer begintime;
	
	private String cardpass;
	
	private String desc;
	
	private Integer endtime;
	
	private Float price;
	
	private Integer status;
	
	private String title;
	
	private String type;

	/**
	 * The accessor pair is isChecked and setChecked, following boolean bean naming rather than the
	 * field name.
	 */
	private boolean isChecked;
	
	public Integer getBegintime() {
		return AppUtils.intOrDefault(begintime, 0);
	}

	public String getCardpass() {
		return cardpass;
	}

	public String getDesc() {
		return desc;
	}

	public Integer getEndtime() {
		return AppUtils.intOrDefault(endtime, 0);
	}

	public Float getPrice() {
		return AppUtils.floatOrDefault(price, 0f);
	}

	public Integer getStatus() {
		return AppUtils.intOrDefault(status, 0);
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setBegintime(Integer begintime) {
		this.begintime = begintime;
	}

	public void setCardpass(String cardpass) {
		this.cardpass = cardpass;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEndtime(Integer endtime) {
		this.endtime = endtime;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	} 
	
}
