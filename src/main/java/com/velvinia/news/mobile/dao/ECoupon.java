package com.velvinia.news.mobile.dao;

import java.util.List;

/**
 * couponinfo is returned as stored and is null until setCouponinfo; no empty list is supplied.
 */
public class ECoupon extends BaseEobj {
	private List<Coupon> couponinfo;

	/**
	 * @return the couponinfo
	 */
	public List<Coupon> getCouponinfo() {
		return couponinfo;
	}

	/**
	 * @param couponinfo the couponinfo to set
	 */
	public void setCouponinfo(List<Coupon> couponinfo) {
		this.couponinfo = couponinfo;
	}
}
