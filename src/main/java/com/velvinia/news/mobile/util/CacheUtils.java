/*
 * Every read, write and expiry check goes through file(key), which depends on the static cacheDir.
 * Only hasCache, directly or through isCached, sets that field, and only with a non-null Context.
 * Until then getCache returns null, putCache does nothing and isExpired reports expired. Objects
 * are written with Java serialization and read back as Object, so the caller does the cast;
 * failures are logged and become null, a skipped write or a deleted file.
 */
package com.velvinia.news.mobile.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 加载结果的本地缓存：每个key一个文件（应用缓存目录下data/，文件名为key的MD5），
 * 内容是序列化的对象，文件修改时间即缓存时间。
 * 不带Context的方法使用之前带Context的调用（hasCache/isCached）记下的目录。
 */
public class CacheUtils {
	private static File cacheDir;

	/**
	 * A non-null Context replaces the remembered directory with data/ under the app cache dir;
	 * null just returns the last one remembered.
	 */
	private static File dir(Context context) {
		if (context != null) {
			cacheDir = new File(context.getApplicationContext().getCacheDir(), "data");
		}
		return cacheDir;
	}

	private static File file(String key) {
		File dir = dir(null);
		// The file name is EncryptUtils.encrypt(key). The result is null while no directory is
		// known yet.
		return dir == null ? null : new File(dir, EncryptUtils.encrypt(key));
	}

	/**
	 * 缓存所在目录；还没有带Context的调用时为null
	 */
	static File getCacheDir() {
		return cacheDir;
	}

	/**
	 * 是否有该key的缓存
	 */
	public static boolean hasCache(Context context, String key) {
		dir(context);
		File file = file(key);
		// Checks only that the file exists, not its age or whether it can be read; use isExpired
		// for age.
		return file != null && file.exists();
	}

	public static boolean isCached(Context context, String key) {
		return hasCache(context, key);
	}

	/**
	 * 读出缓存的对象，没有或读不出时为null
	 */
	public static Object getCache(String key) {
		File file = file(key);
		if (file == null || !file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			in = new ObjectInputStream(fis);
			// Any failure, such as an unknown class or a corrupt or truncated file, is logged and
			// gives null, the same result as no cache.
			return in.readObject();
		} catch (Exception e) {
			Logger.error(e.getMessage());
			return null;
		} finally {
			close(in);
			close(fis);
		}
	}

	public static Object readCache(String key) {
		return getCache(key);
	}

	public static Object read(String key) {
		return getCache(key);
	}

	/**
	 * 缓存对象（须可序列化），记下当前时间
	 */
	public static void putCache(Object obj, String key) {
		File file = file(key);
		if (file == null) {
			return;
		}
		// Creates data/ on first write; hasCache needs no directory and simply returns false
		// before then.
		file.getParentFile().mkdirs();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
		} catch (Exception e) {
			Logger.error(e.getMessage());
			// On failure the stream is closed first so the partial file can be deleted. It is then
			// set to null so the finally block does not close it a second time.
			close(out);
			out = null;
			file.delete();
		} finally {
			close(out);
		}
	}

	public static void save(Object obj, String key) {
		putCache(obj, key);
	}

	public static void saveCache(Object obj, String key) {
		putCache(obj, key);
	}

	/**
	 * 缓存是否已超过maxAge毫秒；没有缓存也算过期
	 */
	public static boolean isExpired(String key, long maxAge) {
		File file = file(key);
		if (file == null || !file.exists()) {
			return true;
		}
		// Age is now minus the last-modified time. With maxAge 60000 and a file written 90000 ms
		// ago, 90000 > 60000, so it is expired; at exactly 60000 it still counts as fresh.
		return System.currentTimeMillis() - file.lastModified() > maxAge;
	}

	public static boolean isCacheExpired(String key, long maxAge) {
		return isExpired(key, maxAge);
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				Logger.error(e.getMessage());
			}
		}
	}
}
