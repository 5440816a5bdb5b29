/*
 * Starts one API server for the class and opens CityListAct with or without the first-launch flag.
 * It then polls the main looper until the city sections have loaded. List positions are computed
 * from the loaded sections, so tests click and check rows by section and row index rather than by
 * fixed numbers.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.util.AppUtils;

import stub.server.ApiServer;

/**
 * CityListAct against the API stand-in and the location stand-in (a Beijing fix): the located
 * city, the hot cities and the lettered list; choosing a city on first launch goes on to the main
 * screen; the located city is stored so that the next start can read it back.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListActTest {

	/**
	 * Shared by every test in the class; it is started once before the tests and stopped after
	 * them.
	 */
	static ApiServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/**
	 * Loading is asynchronous, so each poll idles the main looper for 100 ms. Polling ends once
	 * more than two sections exist and the first section's first city is Beijing.
	 */
	private static CityListAct openLoaded(boolean firstLaunch) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityListAct.class).putExtra("isFirstLauch", firstLaunch);
		CityListAct a = Robolectric.buildActivity(CityListAct.class, intent).setup().get();
		assertTrue(TestUtil.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return a.keyCities.size() > 2 && "北京".equals(a.keyCities.get(0).getCities().get(0).getTitle());
		}));
		return a;
	}

	/** The list position of a section's row: one list header, then a header row per section. */
	private static int rowPosition(CityListAct a, int section, int row) {
		// Example: for section 1, row 1, with one city in section 0, position becomes 1 + (1 + 1)
		// = 3, and the method returns 3 + 1 + 1 = 5.
		int position = 1;
		for (int s = 0; s < section; s++) {
			position += 1 + a.keyCities.get(s).getCities().size();
		}
		return position + 1 + row;
	}

	@Test
	public void firstLaunchChoiceIsStoredAndOpensTheMainScreen() {
		CityListAct a = openLoaded(true);
		assertEquals("热门城市", a.keyCities.get(1).getLetter());
		assertEquals("上海", a.keyCities.get(1).getCities().get(1).getTitle());
		assertEquals("B", a.keyCities.get(2).getLetter());
		// The index string is compared whole, so adding, removing or reordering a section changes
		// it.
		assertEquals("01BCGHS", a.letterIndex.toString());

		ListView list = a.pinnedListView;
		list.performItemClick(null, rowPosition(a, 1, 1), 0);
		// Choosing a row stores the city in App and finishes the activity; only on first launch
		// does MainAct follow.
		assertEquals("上海", App.getInstance().getSelectedCity(a).getTitle());
		assertTrue(a.isFinishing());
		assertEquals(MainAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void locatedCityCanBeChosenAndReadBack() {
		CityListAct a = openLoaded(false);
		a.pinnedListView.performItemClick(null, rowPosition(a, 0, 0), 0);
		assertTrue(a.isFinishing());
		// Without the first-launch flag nothing further is started, yet the choice is still
		// persisted, and loadCity reads it back.
		assertNull(shadowOf(a).getNextStartedActivity());
		City stored = AppUtils.loadCity(a);
		assertEquals("北京", stored.getTitle());
		assertEquals("1", stored.getCityid());
	}

	@Test
	public void letterBarJumpsToItsSection() {
		CityListAct a = openLoaded(false);
		// The listener is called directly, and idling lets the list apply the jump. The expected
		// position is one before the last section's first row, that is, its header row. When the
		// list has no selection, the check falls back to the first visible position.
		new CityListLetterListener(a).onLetterChanged("S");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int expected = rowPosition(a, a.keyCities.size() - 1, 0) - 1;
		assertEquals(expected, a.pinnedListView.getSelectedItemPosition() >= 0 ? a.pinnedListView.getSelectedItemPosition()
				: a.pinnedListView.getFirstVisiblePosition());
	}
}
