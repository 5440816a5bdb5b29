/*
 * Serializable pair of strings, CheckNo and PassWord, each returned as stored and null until set.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

public class Coupons implements Serializable{
	private static final long serialVersionUID = 1L;
	private String CheckNo;
	private String PassWord;
	
	public String getCheckNo() {
		return CheckNo;
	}
	public void setCheckNo(String checkNo) {
		CheckNo = checkNo;
	}
	public String getPassWord() {
		return PassWord;
	}
	public void setPassWord(String passWord) {
		PassWord = passWord;
	}
	
}
