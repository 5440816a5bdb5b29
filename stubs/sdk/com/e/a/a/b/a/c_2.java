// Stand-in for a Universal-Image-Loader memory cache under its obfuscated name com.e.a.a.b.a.c_2: the
// served UIL 1.9.5 UsingFreqLimitedMemoryCache.
package com.e.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;

/**
 * 限定大小的内存缓存（UIL UsingFreqLimitedMemoryCache）。
 */
public class c_2 extends UsingFreqLimitedMemoryCache {

	public c_2(int sizeLimit) {
		super(sizeLimit);
	}
}
