/*
 * Server result that adds a list of AppRecommend entries to the BaseEobj fields; the getter
 * returns it as stored, possibly null.
 */
package com.velvinia.news.mobile.dao;

import java.util.List;

public class EAppRecommend extends BaseEobj{
	private List<AppRecommend> appRecommends;

	public List<AppRecommend> getAppRecommends() {
		return appRecommends;
	}

	public void setAppRecommends(List<AppRecommend> appRecommends) {
		this.appRecommends = appRecommends;
	}
}
