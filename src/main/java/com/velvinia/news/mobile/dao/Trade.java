/*
 * Holds a Sign together with the sourceid, tradeno, tradeno_m1905 and wapurl strings as a
 * serializable bean.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

public class Trade implements Serializable {

	private static final long serialVersionUID = 1L;
	private Sign sign;

	private String sourceid;

	private String tradeno;

	private String tradeno_m1905;

	private String wapurl;

	public Sign getSign() {
		// When sign is null, this returns a new Sign on each call without storing it. Two calls
		// therefore give different objects, and changes made to the returned Sign are lost. After
		// setSign with a non-null value, the stored instance itself is returned.
		return sign != null ? sign : new Sign();
	}

	public String getSourceid() {
		return sourceid;
	}

	public String getTradeno() {
		return tradeno;
	}

	public String getTradeno_m1905() {
		return tradeno_m1905;
	}

	public String getWapurl() {
		return wapurl;
	}

	public void setSign(Sign sign) {
		this.sign = sign;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public void setTradeno_m1905(String tradeno_m1905) {
		this.tradeno_m1905 = tradeno_m1905;
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}

}
