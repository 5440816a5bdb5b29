/*
 * Checks two cache rules of the tab loaders against the ApiServer. Banner caching is per movie:
 * after the home banners (movie "") are cached with 3 entries, movie "101" must still load its own
 * single banner. A null entry saved under the MovieListLoader's key for city 1 must not be
 * reported as loaded data: the loader still notifies with non-null movies and reaches state 1.
 */
package com.velvinia.news.mobile.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.util.CacheUtils;

import stub.server.ApiServer;

/** The tab loaders' cache rules, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoaderCacheTest {

	static ApiServer server;
	/**
	 * The application context; CacheUtils entries written through it are seen by the loaders.
	 */
	final Context ctx = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void bannerCacheIsKeptPerMovie() {
		BannerLoader home = new BannerLoader();
		home.loadBanner(ctx, "");
		assertTrue(TestUtil.waitFor(() -> home.getState() == 1));
		assertEquals(3, home.getBanner().getData().size());
		// the home banners are cached now; a movie's banners are not read from that entry
		BannerLoader movie = new BannerLoader();
		movie.loadBanner(ctx, "101");
		assertTrue(TestUtil.waitFor(() -> movie.getState() == 1));
		assertEquals(1, movie.getBanner().getData().size());
	}

	@Test
	public void unreadableCacheIsNotReportedAsLoaded() {
		// Must equal the key MovieListLoader builds for city 1; with any other key the null entry
		// would never be read.
		String key = "movie_showing_http://api.cinema.example/Yx/movieList?pi=1&ps=99&cityid=1_1_key";
		// Confirms there is no earlier entry, so the only cache content is the null saved next.
		assertTrue(!CacheUtils.hasCache(ctx, key));
		CacheUtils.save(null, key);
		MovieListLoader loader = new MovieListLoader();
		List<Object> seen = new ArrayList<Object>();
		// Records the movies as they are at the moment of notification, not after later changes.
		loader.addObserver((o, arg) -> seen.add(loader.getMovies()));
		loader.loadMovies(ctx, "1");
		assertTrue(TestUtil.waitFor(() -> !seen.isEmpty()));
		assertNotNull(seen.get(0));
		assertEquals(1, loader.getState());
	}
}
