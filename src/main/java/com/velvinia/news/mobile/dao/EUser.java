package com.velvinia.news.mobile.dao;

/**
 * The field is named userinfo, but its accessors are getUser and setUser.
 */
public class EUser extends BaseEobj {
	private User userinfo;

	/**
	 * @return the user
	 */
	public User getUser() {
		return userinfo;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(User user) {
		this.userinfo = user;
	}

}
