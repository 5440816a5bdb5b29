/*
 * Loads banners three times with fresh BannerLoader instances that share the app's cache
 * directory. The first load waits for the server and leaves exactly one file under cache/data. The
 * second load reports state 1 straight away from that file. After the file is backdated past 30
 * minutes, the third load still answers at once from the cache but also rewrites the file from the
 * server.
 */
package com.velvinia.news.mobile.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.velvinia.news.mobile.TestUtil;

import stub.server.ApiServer;

/**
 * The banner loader caches the server's (Codec-coded) answer through CacheUtils, answers later loads at once from
 * that cache, and asks the server again once the cache is older than 30 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerCacheTest {
	static ApiServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void cachedBannersAreServedAtOnceAndRefreshedAfterThirtyMinutes() {
		Context context = RuntimeEnvironment.getApplication();
		BannerLoader first = new BannerLoader();
		first.loadBanner(context, "");
		assertTrue(TestUtil.waitFor(() -> first.getState() == 1));
		String url = first.getBanner().getData().get(0).getUrl();
		// This listing is taken once and reused, so the later checks watch the same cache file.
		File[] files = new File(context.getCacheDir(), "data").listFiles();
		assertEquals(1, files.length);

		BannerLoader cached = new BannerLoader();
		cached.loadBanner(context, "");
		// No wait here: the cached answer is in place before loadBanner returns.
		assertEquals(1, cached.getState());
		assertEquals(url, cached.getBanner().getData().get(0).getUrl());

		long now = System.currentTimeMillis();
		// 31 minutes is just past the 30-minute limit.
		files[0].setLastModified(now - 31 * 60 * 1000L);
		BannerLoader expired = new BannerLoader();
		expired.loadBanner(context, "");
		assertEquals(url, expired.getBanner().getData().get(0).getUrl());
		// The file's time falling within the last minute shows it was rewritten by the refresh.
		assertTrue(TestUtil.waitFor(() -> files[0].lastModified() > now - 60000L));
	}
}
