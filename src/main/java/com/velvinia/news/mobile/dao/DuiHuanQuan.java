/*
 * Serializable holder of description, newcoupon and sourceid strings plus a list of Coupons.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DuiHuanQuan implements Serializable{
	private static final long serialVersionUID = 1L;
	private String description;
	private String newcoupon;
	private String sourceid;
	private List<Coupons> couponInfo;
	
	
	public List<Coupons> getCouponInfo() {
		// When the list is null, a fresh empty ArrayList is returned on each call and not stored,
		// so items added to it are lost; call setCouponInfo to keep a list.
		return (this.couponInfo == null) ? new ArrayList<Coupons>() : this.couponInfo;
	}
	public void setCouponInfo(List<Coupons> couponInfo) {
		this.couponInfo = couponInfo;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getNewcoupon() {
		return newcoupon;
	}
	public void setNewcoupon(String newcoupon) {
		this.newcoupon = newcoupon;
	}
	public String getSourceid() {
		return sourceid;
	}
	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}
	
	
	
}
