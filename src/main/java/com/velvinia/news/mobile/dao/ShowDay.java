/*
 * Groups date and desc strings with a list of ShowInfo entries. The list is stored and returned by
 * reference, so callers that edit it change this object's contents.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;
import java.util.List;

public class ShowDay implements Serializable {

	private String date;
	private String desc;
	private List<ShowInfo> showinfos;

	public String getDate() {
		return date;
	}

	public String getDesc() {
		return desc;
	}

	public List<ShowInfo> getShowinfos() {
		return showinfos;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setShowinfos(List<ShowInfo> showinfos) {
		this.showinfos = showinfos;
	}

}
