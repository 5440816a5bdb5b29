/*
 * Holds the fields of one Ticket, all as strings, with plain getters and setters. Values such as
 * max, oprz, sprz and sfee are kept as text and never parsed here.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;

public class Ticket implements Serializable {

	/**
	 * Each field is null until its setter runs, and setters store whatever they receive.
	 */
	private String canbuy;
	private String clztime;
	private String infoid;
	private String lcok;
	private String max;
	private String name;
	private String oprz;
	private String otherdata;
	private String sfee;
	private String smpid;
	private String sprz;
	/**
	 * sourceid is a String here, while Order keeps its sourceid as an Integer, so moving the value
	 * between the two classes needs a conversion.
	 */
	private String sourceid;

	public String getCanbuy() {
		return canbuy;
	}

	public String getClztime() {
		return clztime;
	}

	public String getInfoid() {
		return infoid;
	}

	public String getLcok() {
		return lcok;
	}

	public String getMax() {
		return max;
	}

	public String getName() {
		return name;
	}

	public String getOprz() {
		// Only getOprz goes through a helper, passing oprz and "0" to AppUtils.stringOrDefault.
		// getSprz and getSfee return their fields as stored and can be null.
		return AppUtils.stringOrDefault(oprz, "0");
	}

	public String getOtherdata() {
		return otherdata;
	}

	public String getSfee() {
		return sfee;
	}

	public String getSmpid() {
		return smpid;
	}

	public String getSourceid() {
		return sourceid;
	}

	public String getSprz() {
		return sprz;
	}

	public void setCanbuy(String canbuy) {
		this.canbuy = canbuy;
	}

	public void setClztime(String clztime) {
		this.clztime = clztime;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public void setLcok(String lcok) {
		this.lcok = lcok;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOprz(String oprz) {
		this.oprz = oprz;
	}

	public void setOtherdata(String otherdata) {
		this.otherdata = otherdata;
	}

	public void setSfee(String sfee) {
		this.sfee = sfee;
	}

	public void setSmpid(String smpid) {
		this.smpid = smpid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public void setSprz(String sprz) {
		this.sprz = sprz;
	}

}
