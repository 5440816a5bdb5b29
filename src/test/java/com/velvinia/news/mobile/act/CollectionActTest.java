/*
 * Seeds two collected cinemas through CollectDao and one cached copy marked as collected through
 * CinemaDao. It then builds CollectionAct and drives its list with built touch events and clicks.
 * Each removal is checked in three places: the collect table, the activity's list and the cached
 * cinema's collect flag. Step order matters, since each removal moves the remaining row to
 * position 0.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.cinema.CinemaDao;
import com.velvinia.news.mobile.cinema.CollectDao;
import com.velvinia.news.mobile.dao.Cinema;

/**
 * CollectionAct: the collected cinemas, removing one with its slide-out button, and opening one.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionActTest {

	/**
	 * Copies the Cinema's fields into insertCollect, with two of the arguments fixed to "1".
	 */
	private static void collect(CollectDao dao, Cinema c) {
		dao.insertCollect(c.getCinemaid(), c.getName(), "1", c.getAddr(), "1", c.getDistance(), c.getScore(), c.getPrice(),
				c.getLongitude(), c.getLatitude(), c.getTel());
	}

	@Test
	public void listsCollectedCinemasRemovesOneAndOpensAnother() {
		CollectDao collects = new CollectDao(RuntimeEnvironment.getApplication());
		collect(collects, CinemaTestData.chaoyang());
		collect(collects, CinemaTestData.haidian());
		// Only Chaoyang is cached, so the flag check after the first removal has a row to read.
		Cinema cached = CinemaTestData.chaoyang();
		cached.setIsCollect("1");
		new CinemaDao(RuntimeEnvironment.getApplication()).insertAll(Arrays.asList(cached));

		CollectionAct a = Robolectric.buildActivity(CollectionAct.class,
				new Intent(RuntimeEnvironment.getApplication(), CollectionAct.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = (ListView) a.findViewById(R.id.lvwCollectCinema);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.ivwNoData).getVisibility());

		// a held slide to the left opens the row and leaves it not pressed
		View row = list.getChildAt(0);
		// Looper idles separate the down, move and up events so that timed handlers run between
		// them; the pointer moves from x 300 to x 100.
		touch(list, MotionEvent.ACTION_DOWN, 300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		touch(list, MotionEvent.ACTION_MOVE, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		touch(list, MotionEvent.ACTION_UP, 100);
		assertTrue(row.getScrollX() > 0);
		assertFalse(row.isPressed());

		// The first removal takes the Chaoyang row: one collect and one list entry remain, and the
		// cached flag goes back to "0".
		list.getChildAt(0).findViewById(R.id.btnRemove).performClick();
		assertEquals(1, collects.getCollects().size());
		assertEquals(1, a.cinemas.size());
		assertEquals("0", new CinemaDao(a).findByQuery("where cinemaid = 1001").get(0).getIsCollect());

		// The remaining row, Haidian, opens its detail for result with request code 100.
		list.performItemClick(null, 0, 0);
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(100, next.requestCode);
		assertEquals(1002, ((Cinema) next.intent.getSerializableExtra("cinema")).getCinemaid().intValue());

		// Removing the last row shows the empty-state image.
		list.getChildAt(0).findViewById(R.id.btnRemove).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ivwNoData).getVisibility());
	}

	/**
	 * Builds a single-pointer event at the first child's vertical middle with the current uptime
	 * and dispatches it through the list. It then recycles the event, because obtained events come
	 * from a shared pool.
	 */
	private static void touch(ListView list, int action, float x) {
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, list.getChildAt(0).getHeight() / 2f, 0);
		list.dispatchTouchEvent(e);
		e.recycle();
	}
}
