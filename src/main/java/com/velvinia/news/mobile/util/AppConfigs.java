/*
 * Returns the fixed AppConfig.VERSION; the Context argument is never read, so any value, null
 * included, gives the same result.
 */
package com.velvinia.news.mobile.util;

import android.content.Context;

import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.config.VersionInfo;

/**
 * 应用配置
 */
public class AppConfigs {

	/**
	 * 本应用的版本配置（AppConfig.VERSION）
	 */
	public static VersionInfo getConfig(Context context) {
		return AppConfig.VERSION;
	}
}
