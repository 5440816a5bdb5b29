package com.velvinia.news.mobile.dao;

/**
 * Holds one ModifyPass as data, null until setData is called.
 */
public class EModifyPass extends BaseEobj {
	private ModifyPass data = null;

	/**
	 * @return the data
	 */
	public ModifyPass getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(ModifyPass data) {
		this.data = data;
	}
}
