/*
 * BaseEobj subclass holding one Cinema, which stays null until setCinema is called.
 */
package com.velvinia.news.mobile.dao;

/**
 * 影院详情接口（theatreInfo）的返回结果：data.cinema。缓存时整体序列化。
 */
public class ECinemaDetail extends BaseEobj {

	private Cinema cinema;

	public Cinema getCinema() {
		return cinema;
	}

	public void setCinema(Cinema cinema) {
		this.cinema = cinema;
	}

}
