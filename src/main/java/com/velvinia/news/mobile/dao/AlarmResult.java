/*
 * Adds a single string payload to the common server result fields of BaseEobj.
 */
package com.velvinia.news.mobile.dao;

public class AlarmResult extends BaseEobj {

	String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
}
