/*
 * BaseEobj subclass holding one Trade, which stays null until setTrade is called.
 */
package com.velvinia.news.mobile.dao;

/**
 * 下单接口返回结果，data 为交易信息
 */
public class ETrade extends BaseEobj {
	private static final long serialVersionUID = 1L;

	private Trade trade;

	public Trade getTrade() {
		return trade;
	}

	public void setTrade(Trade trade) {
		this.trade = trade;
	}
}
