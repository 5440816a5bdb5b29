package com.velvinia.news.mobile.dao;

/**
 * Holds one UserExtra; getUserExtra returns null until it is set.
 */
public class EUserExtra extends BaseEobj {
	private static final long serialVersionUID = 1L;
	
	private UserExtra userExtra;

	/**
	 * @return the userExtra
	 */
	public UserExtra getUserExtra() {
		return userExtra;
	}

	/**
	 * @param userExtra the userExtra to set
	 */
	public void setUserExtra(UserExtra userExtra) {
		this.userExtra = userExtra;
	}

}
