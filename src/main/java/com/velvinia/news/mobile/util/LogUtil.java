/*
 * Forwards to Logger. log and info both write at info level, debug follows Logger's debug switch,
 * and assertTrue only logs and never throws.
 */
package com.velvinia.news.mobile.util;

/**
 * 日志输出，交给Logger
 */
public class LogUtil {

	public static void log(Object msg) {
		Logger.info(msg);
	}

	public static void info(Object msg) {
		Logger.info(msg);
	}

	public static void debug(Object msg) {
		Logger.debug(msg);
	}

	/**
	 * 条件不成立时记一条错误日志
	 */
	public static void assertTrue(boolean condition) {
		if (!condition) {
			Logger.error("assertion failed");
		}
	}
}
