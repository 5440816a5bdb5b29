package com.velvinia.news.mobile.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.EComment;

import stub.server.ApiServer;

/**
 * A loader end to end: its request goes through the HTTP client to the API stand-in (reached only
 * through the JVM proxy settings), the JSON answer is parsed (nested data object, numbers, a list of
 * beans) and the result reaches the loader's observer on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListModelTest {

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
	public void firstPageOfCommentsReachesTheObserverOnTheMainLooper() {
		CommentListModel loader = new CommentListModel();
		List<Thread> notified = new ArrayList<Thread>();
		loader.addObserver((o, arg) -> notified.add(Thread.currentThread()));

		loader.load(RuntimeEnvironment.getApplication(), "", "9101", 1, 2);

		assertTrue(TestUtil.waitFor(() -> !notified.isEmpty()));
		assertSame(Looper.getMainLooper().getThread(), notified.get(0));
		assertEquals(CommentListModel.STATE_OK, loader.getState());
		EComment page = loader.getData();
		assertEquals(Integer.valueOf(0), page.getRes().getResult());
		long filed = server.store().comments().stream().filter(c -> "9101".equals(c.getString("_mdbid"))).count();
		assertEquals(Integer.valueOf((int) filed), page.getCount());
		assertEquals(2, page.getComments().size());
		assertEquals("画面太震撼了，一定要看3D版！", page.getComments().get(0).getContent());
	}
}
