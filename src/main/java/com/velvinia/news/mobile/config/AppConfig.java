package com.velvinia.news.mobile.config;

public class AppConfig {
	
	/**
	 * A single shared instance; its setters change the values every reader sees.
	 */
	public final static VersionInfo VERSION = new VersionInfo(184, 1100, 6, "telecine1.0", 2014121901L, 2014121901L);
	
	/**
	 * Mutable flag shared across the app.
	 */
	public static boolean debugEnabled = false;

}
