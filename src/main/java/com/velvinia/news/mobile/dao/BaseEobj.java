/*
 * Common base for server results, carrying a message, a message code and a Res object, each null
 * until set; subclasses such as AlarmResult and ECity add their own payload.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

public class BaseEobj implements Serializable{

	private String message;

	private String msgcode;
	
	private Res res;

	public String getMessage() {
		return message;
	}

	public String getMsgcode() {
		return msgcode;
	}

	public Res getRes() {
		return res;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMsgcode(String msgcode) {
		this.msgcode = msgcode;
	}
	public void setRes(Res res){
		this.res = res;
	}
}
