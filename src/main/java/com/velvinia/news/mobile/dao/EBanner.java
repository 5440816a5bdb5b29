/*
 * BaseEobj subclass that carries its Banner items in data, a list that is null until set.
 */
package com.velvinia.news.mobile.dao;

import java.util.List;

/**
 * 广告横幅列表的返回结果
 */
public class EBanner extends BaseEobj {
	private static final long serialVersionUID = 1L;

	private List<Banner> data;

	public List<Banner> getData() {
		return data;
	}

	public void setData(List<Banner> data) {
		this.data = data;
	}
}
