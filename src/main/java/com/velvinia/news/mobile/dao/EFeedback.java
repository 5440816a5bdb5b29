package com.velvinia.news.mobile.dao;

/**
 * Holds one Feedback as data, null until setData is called.
 */
public class EFeedback extends BaseEobj {
	private Feedback data = null;

	/**
	 * @return the data
	 */
	public Feedback getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(Feedback data) {
		this.data = data;
	}
}
