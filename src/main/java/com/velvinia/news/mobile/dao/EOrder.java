/*
 * Carries one page of orders with a total count, two paging integers and a service telephone
 * string, on top of BaseEobj. Getters pass defaults to AppUtils when reading the number fields,
 * and the order list is created lazily.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class EOrder extends BaseEobj {
	private static final long serialVersionUID = 1L;

	private Integer count;
	private List<Order> orders;
	private Integer pi;
	private Integer ps;
	private String servicetel;

	public EOrder() {
		super();
	}

	public Integer getCount() {
		return AppUtils.intOrDefault(this.count, 0);
	}

	/**
	 * The empty list created here is stored in the field, so items a caller adds to it stay on
	 * this object. Passing null to setOrders brings the lazy creation back.
	 */
	public List<Order> getOrders() {
		if (this.orders == null) {
			this.orders = new ArrayList<Order>();
		}

		return this.orders;
	}

	/**
	 * The default passed for pi is 1, while count and ps pass 0.
	 */
	public Integer getPi() {
		return AppUtils.intOrDefault(this.pi, 1);
	}

	public Integer getPs() {
		return AppUtils.intOrDefault(this.ps, 0);
	}

	public String getServicetel() {
		return servicetel;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(Integer count) {
		this.count = count;
	}

	/**
	 * @param orders
	 *            the orders to set
	 */
	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	/**
	 * @param pi
	 *            the pi to set
	 */
	public void setPi(Integer pi) {
		this.pi = pi;
	}

	/**
	 * @param ps
	 *            the ps to set
	 */
	public void setPs(Integer ps) {
		this.ps = ps;
	}

	public void setServicetel(String servicetel) {
		this.servicetel = servicetel;
	}
}
