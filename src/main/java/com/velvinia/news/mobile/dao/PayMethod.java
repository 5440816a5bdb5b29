/*
 * Holds one payment option as a serializable bean of three strings and one Integer, each with a
 * getter and a setter that stores its argument unchanged.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;

public class PayMethod implements Serializable {

	private static final long serialVersionUID = 1L;
	private String payname;
	private String payalias;
	private String paydesc;
	private Integer applyGewaPay;

	public Integer getApplyGewaPay() {
		// Passes the stored applyGewaPay and 0 to AppUtils.intOrDefault. The String getters return
		// their fields as stored and can be null.
		return AppUtils.intOrDefault(applyGewaPay, 0);
	}

	public String getPayalias() {
		return payalias;
	}

	public String getPaydesc() {
		return paydesc;
	}

	public String getPayname() {
		return payname;
	}

	public void setApplyGewaPay(Integer applyGewaPay) {
		this.applyGewaPay = applyGewaPay;
	}

	public void setPayalias(String payalias) {
		this.payalias = payalias;
	}

	public void setPaydesc(String paydesc) {
		this.paydesc = paydesc;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

}
