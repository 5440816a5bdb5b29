// Stand-in for the Universal-Image-Loader UnlimitedDiskCache under its obfuscated name
// com.e.a.a.a.a.b_2: the served UIL 1.9.5 class.
package com.e.a.a.a.a;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

/**
 * 不限大小的磁盘缓存（UIL UnlimitedDiskCache）。
 */
public class b_2 extends UnlimitedDiskCache {

	public b_2(File cacheDir) {
		super(cacheDir);
	}
}
