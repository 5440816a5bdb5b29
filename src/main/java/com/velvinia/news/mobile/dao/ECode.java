/*
 * Server result carrying one Code payload, null until setData is called.
 */
package com.velvinia.news.mobile.dao;

public class ECode extends BaseEobj {

	private Code data = null;

	public Code getData() {
		return data;
	}

	public void setData(Code data) {
		this.data = data;
	}
}
