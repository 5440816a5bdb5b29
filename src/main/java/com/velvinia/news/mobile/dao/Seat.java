package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 座位信息
 */
public class Seat implements Serializable {

	/**
	 * Fields are public and written directly. status is a primitive int, so it starts at 0.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Y 行号
	 */
	public String rownum;

	/**
	 * X 列号
	 */
	public String column;

	/**
	 * 行id
	 **/
	public String rowid;

	/**
	 * 座位状态值
	 */
	public int status;

	public String otherdata;

}
