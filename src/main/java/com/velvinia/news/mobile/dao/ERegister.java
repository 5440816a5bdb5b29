package com.velvinia.news.mobile.dao;

/**
 * Holds one Register as userinfo, null until setUserinfo is called.
 */
public class ERegister extends BaseEobj {
	
	private Register userinfo = null;

	/**
	 * @return the userinfo
	 */
	public Register getUserinfo() {
		return userinfo;
	}

	/**
	 * @param userinfo the userinfo to set
	 */
	public void setUserinfo(Register userinfo) {
		this.userinfo = userinfo;
	}
	
	

}
