/*
 * Opens MovieCinemaAct the way the buy button does, against a stub ApiServer. The test waits until
 * two cinemas are loaded, then applies the sort, seat and zone filters one after another, checking
 * a.cinemas after each step. Filters add up: the seat filter stays on while the zone changes. Each
 * expected count therefore depends on the steps before it.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.cinema.CinemaDao2;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;

import stub.server.ApiServer;

/**
 * MovieCinemaAct as MovieDetailAct's buy button opens it (moviename, movieid): the cinemas showing
 * the movie in the city, as the loader stores them in the local movie table, with the zone, sort
 * and seat filters.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieCinemaActTest {

	/**
	 * Started before the class's tests and stopped after them by up() and down().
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
	 * Clicking a filter tab opens filterPopup. The row in its lvFilter is then clicked, with the
	 * row index used as both position and id.
	 */
	static void pick(MovieCinemaAct a, int tab, int row) {
		a.findViewById(tab).performClick();
		ListView items = (ListView) a.filterPopup.getContentView().findViewById(R.id.lvFilter);
		items.performItemClick(null, row, row);
	}

	@Test
	public void cinemasOfTheMovieInTheCityWithFilters() {
		App.getInstance().setSelectedCity(RuntimeEnvironment.getApplication(), CinemaTestData.beijing());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieCinemaAct.class).putExtra("moviename", "小城之春")
				.putExtra("movieid", 102);
		MovieCinemaAct a = Robolectric.buildActivity(MovieCinemaAct.class, intent).setup().get();
		View list = a.findViewById(R.id.lvCinema);
		// The list must be visible and hold both cinemas. await keeps idling the main looper
		// between checks, so the loader's callbacks get to run.
		assertTrue(MovieDetailActTest.await(() -> list.getVisibility() == View.VISIBLE && a.cinemas.size() == 2));
		assertEquals(View.VISIBLE, ((PullToRefreshListView) list).getRefreshableView().getVisibility());
		assertEquals("小城之春上映影院", ((TextView) a.findViewById(R.id.tvw_back)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.tvwAddress)).getText().toString().startsWith("当前位置："));
		// The loader also stored both cinemas in the local movie table; "where 1 = 1" matches
		// every row.
		assertEquals(2, new CinemaDao2(a).queryCinemas("where 1 = 1").size());

		// Sort row 1 is 价格最低; cinema 1003 then comes first, and prices do not decrease.
		pick(a, R.id.rltSort, 1);
		assertEquals("价格最低", a.sortText.getText().toString());
		assertEquals(1003, a.cinemas.get(0).getCinemaid().intValue());
		assertTrue(a.cinemas.get(0).getPrice() <= a.cinemas.get(1).getPrice());

		// Checking the seat filter narrows the list to cinema 1001 only.
		a.seatCheck.performClick();
		assertEquals(1, a.cinemas.size());
		assertEquals(1001, a.cinemas.get(0).getCinemaid().intValue());
		assertTrue(a.filterSeatCheck.isChecked());

		// The row for 东城区 depends on the order of a.cities: row 1 when the first city id is "103",
		// otherwise row 2. Row 0 clears the zone.
		int dongcheng = a.cities.get(0).getCityid().equals("103") ? 1 : 2;
		pick(a, R.id.rltZone, dongcheng);
		assertTrue(a.zoneText.getText().toString().startsWith("东城区"));
		// The zone plus the seat filter leaves no cinema, so the empty text shows.
		assertEquals(0, a.cinemas.size());
		assertEquals("没有你想要的影院哦~", ((TextView) a.findViewById(R.id.tvwNetErrorDesc)).getText().toString());
		pick(a, R.id.rltZone, 0);
		// Clearing the zone brings back the one cinema that still passes the seat filter.
		assertEquals(1, a.cinemas.size());

		ListView rows = ((PullToRefreshListView) a.findViewById(R.id.lvCinema)).getRefreshableView();
		// Header rows come first in the adapter, so the first cinema row sits at
		// getHeaderViewsCount().
		int first = rows.getHeaderViewsCount();
		rows.performItemClick(null, first, rows.getAdapter().getItemId(first));
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(CinemaDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(1001, ((Cinema) detail.getSerializableExtra("cinema")).getCinemaid().intValue());
		// The movie id reaches CinemaDetailAct as the int 102.
		assertEquals(102, detail.getIntExtra("movieid", 0));
	}
}
