package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * Both mobile and acode start null. No serialVersionUID is declared, so Java derives one from the
 * class shape.
 */
public class FindPSWCode implements Serializable {
	
	private String mobile = null;
	private String acode = null;
	/**
	 * @return the acode
	 */
	public String getAcode() {
		return acode;
	}
	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}
	/**
	 * @param acode the acode to set
	 */
	public void setAcode(String acode) {
		this.acode = acode;
	}
	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
