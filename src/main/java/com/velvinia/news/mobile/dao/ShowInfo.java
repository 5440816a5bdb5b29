package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class's fields and methods.
 * Adding, removing or retyping a member changes that value and stops previously serialized
 * ShowInfo data from loading.
 */
public class ShowInfo implements Serializable {

	private String canbuy;
	private String cinemaps;
	private String et;
	private String lang;
	private String mpid;
	private String prz;
	private String rnum;
	private String st;
	/**
	 * Held by reference: getTicket returns this same list, and setTicket keeps the caller's list
	 * without copying it.
	 */
	private List<Ticket> ticket;
	private String type;

	public String getCanbuy() {
		return canbuy;
	}

	public String getCinemaps() {
		return cinemaps;
	}

	public String getEt() {
		return et;
	}

	public String getLang() {
		return lang;
	}

	public String getMpid() {
		return mpid;
	}

	public String getPrz() {
		// Passes prz and the string "0" to AppUtils.stringOrDefault. prz stays a String here, so
		// turning it into a number is left to callers.
		return AppUtils.stringOrDefault(prz, "0");
	}

	public String getRnum() {
		return rnum;
	}

	public String getSt() {
		return st;
	}

	public List<Ticket> getTicket() {
		return ticket;
	}

	public String getType() {
		return type;
	}

	public void setCanbuy(String canbuy) {
		this.canbuy = canbuy;
	}

	public void setCinemaps(String cinemaps) {
		this.cinemaps = cinemaps;
	}

	public void setEt(String et) {
		this.et = et;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setMpid(String mpid) {
		this.mpid = mpid;
	}

	public void setPrz(String prz) {
		this.prz = prz;
	}

	public void setRnum(String rnum) {
		this.rnum = rnum;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public void setTicket(List<Ticket> ticket) {
		this.ticket = ticket;
	}

	public void setType(String type) {
		this.type = type;
	}

}
