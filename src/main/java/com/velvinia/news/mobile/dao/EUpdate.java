/*
 * BaseEobj subclass holding one Update, which stays null until setUpdate is called.
 */
package com.velvinia.news.mobile.dao;

/**
 * 检查更新的返回结果
 */
public class EUpdate extends BaseEobj {
	private static final long serialVersionUID = 1L;

	private Update update;

	public Update getUpdate() {
		return update;
	}

	public void setUpdate(Update update) {
		this.update = update;
	}
}
