package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * discountamount, due and totalamount go through AppUtils.floatOrDefault with 0.0f as default.
 * payurl, requestmethod and tradeno have no default and may be null.
 */
public class EPayment extends BaseEobj {
	private static final long serialVersionUID = 1L;

	private Float discountamount;

	private Float due;

	private List<Payparam> payparams;

	private String payurl;

	private String requestmethod;

	private Float totalamount;

	private String tradeno;

	public EPayment() {
		super();
	}

	/**
	 * @return the discountamount
	 */
	public Float getDiscountamount() {
		return AppUtils.floatOrDefault(this.discountamount, 0.0f);
	}

	/**
	 * @return the due
	 */
	public Float getDue() {
		return AppUtils.floatOrDefault(this.due, 0.0f);
	}

	/**
	 * @return the payparams
	 */
	public List<Payparam> getPayparams() {
		// The list is created and kept on first read, so payparams added to the returned list
		// stay. After setPayparams(null), the next read starts a new empty list.
		if (this.payparams == null) {
			this.payparams = new ArrayList<Payparam>();
		}

		return this.payparams;
	}

	/**
	 * @return the payurl
	 */
	public String getPayurl() {
		return payurl;
	}

	/**
	 * @return the requestmethod
	 */
	public String getRequestmethod() {
		return requestmethod;
	}

	/**
	 * @return the totalamount
	 */
	public Float getTotalamount() {
		return AppUtils.floatOrDefault(this.totalamount, 0.0f);
	}

	/**
	 * @return the tradeno
	 */
	public String getTradeno() {
		return tradeno;
	}

	/**
	 * @param discountamount
	 *            the discountamount to set
	 */
	public void setDiscountamount(Float discountamount) {
		this.discountamount = discountamount;
	}

	/**
	 * @param due
	 *            the due to set
	 */
	public void setDue(Float due) {
		this.due = due;
	}

	/**
	 * @param payparams
	 *            the payparams to set
	 */
	public void setPayparams(List<Payparam> payparams) {
		this.payparams = payparams;
	}

	/**
	 * @param payurl
	 *            the payurl to set
	 */
	public void setPayurl(String payurl) {
		this.payurl = payurl;
	}

	/**
	 * @param requestmethod
	 *            the requestmethod to set
	 */
	public void setRequestmethod(String requestmethod) {
		this.requestmethod = requestmethod;
	}

	/**
	 * @param totalamount
	 *            the totalamount to set
	 */
	public void setTotalamount(Float totalamount) {
		this.totalamount = totalamount;
	}

	/**
	 * @param tradeno
	 *            the tradeno to set
	 */
	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

}
