package com.velvinia.news.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

/**
 * The loaders' timed cache as MovieListLoader uses it (isCached, read, isExpired with 10 minutes, save), and the
 * settings screen's cache clearing.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {
	private static final String KEY = "movie_showing_http://api.cinema.example/Yx/movieList?pi=1&ps=99&cityid=1_1_key";

	@Test
	public void savedResultIsReadBackUntilItsAgePassesTheLoadersLimit() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(CacheUtils.isCached(context, KEY));
		assertTrue(CacheUtils.isExpired(KEY, 600000L));
		assertNull(CacheUtils.read(KEY));

		CacheUtils.save(new ArrayList<String>(Arrays.asList("a", "b")), KEY);
		assertTrue(CacheUtils.hasCache(context, KEY));
		assertEquals(Arrays.asList("a", "b"), CacheUtils.read(KEY));
		assertFalse(CacheUtils.isExpired(KEY, 600000L));

		for (File f : CacheUtils.getCacheDir().listFiles()) {
			f.setLastModified(System.currentTimeMillis() - 700000L);
		}
		assertTrue(CacheUtils.isExpired(KEY, 600000L));
		assertFalse(CacheUtils.isCacheExpired(KEY, 1800000L));
		assertEquals(Arrays.asList("a", "b"), CacheUtils.getCache(KEY));
	}

	@Test
	public void clearingTheCacheRemovesSavedResults() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(CacheUtils.hasCache(context, KEY));
		CacheUtils.saveCache("cinemas", KEY);
		assertTrue(CacheUtils.hasCache(context, KEY));
		assertTrue(SessionManager.getCacheSize() > 0);

		SessionManager.clearCache();
		assertFalse(CacheUtils.hasCache(context, KEY));
		assertEquals(0, CacheUtil.getCacheSize());
	}
}
