/*
 * Holds app-wide constants: the version record built from the six VersionInfo constructor
 * arguments, a debug flag that starts false, and the sdcard directories for splash images and
 * saved pictures.
 */
package com.velvinia.news.mobile.config;

import java.io.File;

public class AppConfig {
	
	public final static VersionInfo VERSION = new VersionInfo(184, 1100, 6, "telecine1.0", 2014121901L, 2014121901L);
	
	/**
	 * Public and not final, so any code can switch debugging on at run time.
	 */
	public static boolean debugEnabled = false;

	/**
	 * 启动图目录（StoragePaths.newsDir下的splash/）。写成全路径：StoragePaths加载时要读AppConfig，
	 * 这里再读StoragePaths会在两者互相加载时得到null。
	 */
	public static final String IMAGE_PATH = File.separator + "sdcard" + File.separator + "1905" + File.separator
			+ "News" + File.separator + "splash" + File.separator;

	/**
	 * 启动图的读取目录，与下载目录IMAGE_PATH相同
	 */
	public static final String IMAGE_CACHE_DIR = IMAGE_PATH;

	/**
	 * 图片保存目录（StoragePaths.rootDir下的pic/）
	 */
	public static final String picSavePath = File.separator + "sdcard" + File.separator + "1905" + File.separator
			+ "pic" + File.separator;

}
