/*
 * Writes to Android's log under one fixed tag.
 */
package com.velvinia.news.mobile.util;

import android.util.Log;

import com.velvinia.news.mobile.config.AppConfig;

/**
 * 日志输出。参数可为null（多为e.getMessage()），按String.valueOf输出；debug级只在AppConfig.debugEnabled时输出。
 */
public class Logger {
	private static final String TAG = "velvinia";

	/**
	 * 调试信息
	 */
	public static void debug(Object msg) {
		// The flag is read on every call, so a change to AppConfig.debugEnabled takes effect at
		// once.
		if (AppConfig.debugEnabled) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	/**
	 * 一般信息
	 */
	public static void info(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	/**
	 * 错误信息
	 */
	public static void error(Object msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/**
	 * log is an info-level alias. logMessage and logValue are debug-level, so they are silent
	 * unless debugging is enabled.
	 */
	public static void log(Object msg) {
		info(msg);
	}

	public static void logMessage(Object msg) {
		debug(msg);
	}

	public static void logValue(Object value) {
		debug(value);
	}
}
