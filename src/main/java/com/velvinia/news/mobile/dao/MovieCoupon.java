package com.velvinia.news.mobile.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovieCoupon implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<CouponInfo> couponInfo;

	private int minprice;

	public MovieCoupon() {
		super();
	}

	/**
	 * @return the couponInfo
	 */
	public List<CouponInfo> getCouponInfo() {
		// While couponInfo is null, each call returns a new empty list that is not stored.
		return this.couponInfo == null ? new ArrayList<CouponInfo>()
				: this.couponInfo;
	}

	/**
	 * @return the minprice
	 */
	public String getMinprice() {
		// minprice is an int, so the text is "0" until set; setMinprice(25) yields "25".
		return String.valueOf(this.minprice);
	}

	/**
	 * @param couponInfo
	 *            the couponInfo to set
	 */
	public void setCouponInfo(List<CouponInfo> couponInfo) {
		this.couponInfo = couponInfo;
	}

	/**
	 * @param minprice
	 *            the minprice to set
	 */
	public void setMinprice(int minprice) {
		this.minprice = minprice;
	}

}
