package com.velvinia.news.mobile.dao;

/**
 * Holds one FastLoginCode as data, null until setData is called.
 */
public class EFastLoginCode extends BaseEobj {
	FastLoginCode data = null;

	/**
	 * @return the data
	 */
	public FastLoginCode getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(FastLoginCode data) {
		this.data = data;
	}
}
