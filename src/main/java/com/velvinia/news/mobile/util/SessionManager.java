/*
 * Measures and clears two cache locations: the directory at StoragePaths.cacheDir and
 * CacheUtils.getCacheDir(). getCacheSize and clearCache walk the same list from cacheDirs, so any
 * directory added there is both counted and cleared.
 */
package com.velvinia.news.mobile.util;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvinia.news.mobile.config.StoragePaths;

import java.io.File;

/**
 * 缓存：图片缓存目录（StoragePaths.cacheDir）与加载结果缓存（CacheUtils）
 */
public class SessionManager {

	private static File[] cacheDirs() {
		return new File[] { new File(StoragePaths.cacheDir), CacheUtils.getCacheDir() };
	}

	/**
	 * 缓存占用的字节数
	 */
	public static long getCacheSize() {
		long size = 0;
		for (File dir : cacheDirs()) {
			size += sizeOf(dir);
		}
		return size;
	}

	/**
	 * 删除缓存的文件，并清空图片的内存与磁盘缓存
	 */
	public static void clearCache() {
		for (File dir : cacheDirs()) {
			deleteContents(dir);
		}
		// The image loader's memory and disk caches are cleared only once it has been initialized.
		// The file deletion above runs either way.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
	}

	public static void clear() {
		clearCache();
	}

	/**
	 * Sums file lengths recursively. A missing or null path counts as 0, and a directory whose
	 * listFiles returns null adds nothing.
	 */
	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/**
	 * Deletes depth-first, so each directory is empty before its own delete. The top directory
	 * itself is kept.
	 */
	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteContents(child);
			child.delete();
		}
	}
}
