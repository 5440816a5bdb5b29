/*
 * Serializable type with no fields; it declares only its serialVersionUID.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 意见反馈结果的数据部分（无字段被读取）
 */
public class Feedback implements Serializable {
	private static final long serialVersionUID = 1L;
}
