/*
 * Creates the app's directories on external storage and reports the cache size through
 * SessionManager. init does nothing unless external storage is mounted.
 */
package com.velvinia.news.mobile.util;

import android.os.Environment;

import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.config.StoragePaths;

import java.io.File;

/**
 * SD卡上的应用目录
 */
public class CacheUtil {

	/**
	 * SD卡可用时建立应用的各目录
	 */
	public static void init() {
		if (!isSdCardMounted()) {
			return;
		}
		String[] dirs = { StoragePaths.cacheDir, StoragePaths.movieDir, StoragePaths.downloadDir, AppConfig.IMAGE_PATH };
		for (String dir : dirs) {
			// mkdirs also creates missing parent directories; its result is ignored, whether the
			// directory already existed or could not be made.
			new File(dir).mkdirs();
		}
	}

	/**
	 * 缓存占用的字节数
	 */
	public static long getCacheSize() {
		return SessionManager.getCacheSize();
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
