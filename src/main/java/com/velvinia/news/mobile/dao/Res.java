/*
 * Carries an Integer result code and three string identifiers as a serializable bean, with named
 * constants for two result codes.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;

public class Res implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer result;
	private String did;
	private String sid;
	private String uid;

	public static final int RESULT_OK = 0;

	public static final int RESULT_NODATA = 404;

	{
		did = "";
		sid = "";
		uid = "";
	}

	public String getDid() {
		return did;
	}

	public Integer getResult() {
		// Passes -1 as the default to AppUtils.intOrDefault, a value equal to neither RESULT_OK
		// (0) nor RESULT_NODATA (404).
		return AppUtils.intOrDefault(result, -1);
	}

	public String getSid() {
		return sid;
	}

	public String getUid() {
		return uid;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
