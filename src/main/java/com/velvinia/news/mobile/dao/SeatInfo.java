/*
 * Holds rownum, rowid, columns and otherdata as four strings, each with a plain getter and setter.
 * Nothing is parsed or validated, so every field is null until it is set.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

public class SeatInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * columns is a single String; any structure inside it is left to callers to interpret.
	 */
	private String columns;

	private String otherdata;

	private String rowid;

	private String rownum;

	public String getColumns() {
		return columns;
	}

	public String getOtherdata() {
		return otherdata;
	}

	public String getRowid() {
		return rowid;
	}

	public String getRownum() {
		return rownum;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	public void setOtherdata(String otherdata) {
		this.otherdata = otherdata;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public void setRownum(String rownum) {
		this.rownum = rownum;
	}

}
