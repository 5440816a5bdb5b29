package com.velvinia.news.mobile.dao;

/**
 * Holds one FindPSWCode as data, null until setData is called.
 */
public class EFindPSWCode extends BaseEobj {
	FindPSWCode data = null;

	/**
	 * @return the data
	 */
	public FindPSWCode getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(FindPSWCode data) {
		this.data = data;
	}
}
