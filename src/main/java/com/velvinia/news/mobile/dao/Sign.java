/*
 * Serializable type with no fields and an explicit empty public constructor.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 订单签名信息，随订单、交易一起序列化
 */
public class Sign implements Serializable {
	private static final long serialVersionUID = 1L;

	public Sign() {
	}
}
