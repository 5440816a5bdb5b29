/*
 * Bean that pairs a trade number and a source id with a remaining-time value. Only getRemaintime
 * goes through AppUtils.intOrDefault with 0 as the default. The two strings are returned as stored
 * and may be null.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;

/**
 * 校验订单是否过期
 * 
 */
public class ValidateOrder implements Serializable{
	private static final long serialVersionUID = 1L;
	private Integer remaintime;
	private String sourceid;
	private String tradeno;
	public Integer getRemaintime() {
		return AppUtils.intOrDefault(remaintime,0);
	}
	public String getSourceid() {
		return sourceid;
	}
	public String getTradeno() {
		return tradeno;
	}
	public void setRemaintime(Integer remaintime) {
		this.remaintime = remaintime;
	}
	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}
	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}
	
	

}
