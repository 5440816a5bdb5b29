// Stand-in for the Universal-Image-Loader DiskCacheUtils under its obfuscated name com.e.a.c.a_2:
// hands on to the served UIL 1.9.5 class.
package com.e.a.c;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

/**
 * 磁盘缓存工具（UIL DiskCacheUtils）。
 */
public final class a_2 {

	private a_2() {
	}

	/**
	 * findInCache(imageUri, diskCache)：缓存中的文件，没有时为 null。
	 */
	public static File a(String imageUri, DiskCache diskCache) {
		return DiskCacheUtils.findInCache(imageUri, diskCache);
	}
}
