/*
 * Runs MainAct on its cinema tab against the ApiServer, with Beijing selected and cinema 1002
 * stored as a favourite. It then checks CinemaFragment's list order, the zone, sort and seat
 * filters, the screens its rows and buttons start, and the error view. The error cases are a
 * failed location fix and a city with no cinemas. The helper open must run first in each test: it
 * sets the act field that later steps read. The assertions reach into the fragment's fields
 * (cinemas, popupWindow, labels, errorView) rather than only its views.
 */
package com.velvinia.news.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.act.CinemaDetailAct;
import com.velvinia.news.mobile.act.CinemaSearchAct;
import com.velvinia.news.mobile.act.CityListAct;
import com.velvinia.news.mobile.act.MainAct;
import com.velvinia.news.mobile.act.MapCinemasAct;
import com.velvinia.news.mobile.cinema.CollectDao;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.dao.City;

import stub.server.ApiServer;

/**
 * The cinema tab in MainAct against the API stand-in: Beijing (cityid 1) has cinemas 1001 (朝阳, 45),
 * 1002 (海淀, 50) and 1003 (东城, no seat selection); the stand-in location is 东城区东长安街, nearest 1003.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaFragmentTest {

	static ApiServer server;
	/**
	 * Set by open; each test calls open before using it.
	 */
	MainAct act;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	static City city(String id, String title) {
		City city = new City();
		city.setCityid(id);
		city.setParentid(0);
		city.setTitle(title);
		city.setType(0);
		city.setUrl("u");
		return city;
	}

	/** MainAct on the cinema tab, 1002 a favourite; waits for the list unless a fix fails. */
	CinemaFragment open(boolean waitForList) {
		// The city is stored before MainAct is built, so the fragment loads Beijing's cinemas on
		// its first request.
		App.getInstance().setSelectedCity(RuntimeEnvironment.getApplication(), city("1", "北京"));
		// Stored as a favourite so 1002 heads the list whatever its distance.
		new CollectDao(RuntimeEnvironment.getApplication()).insertCollect(1002, "银河国际影城（中关村店）", "1",
				"北京市海淀区中关村大街15号", "1", 11.2f, 8.9f, 50f, "116.3162", "39.9834", "010-62556789");
		act = Robolectric.buildActivity(MainAct.class).setup().get();
		((FragmentTabHost) act.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Runs the pending fragment transaction so the fragment exists and has started loading.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		CinemaFragment f = (CinemaFragment) act.getSupportFragmentManager()
				.findFragmentByTag(act.getString(R.string.home_cinema));
		if (waitForList) {
			assertTrue(TestUtil.waitFor(() -> f.cinemas.size() == 3));
		}
		return f;
	}

	static List<Integer> ids(List<Cinema> cinemas) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Cinema c : cinemas) {
			ids.add(c.getCinemaid());
		}
		return ids;
	}

	/** Picks row n of the filter popup opened by the given tab. */
	static void pick(View tab, CinemaFragment f, int n) {
		// Clicking the tab opens popupWindow; its lvFilter list takes the row click at position n.
		tab.performClick();
		ListView list = (ListView) f.popupWindow.getContentView().findViewById(R.id.lvFilter);
		list.performItemClick(null, n, n);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void listsFavouritesFirstThenByDistance() {
		CinemaFragment f = open(true);
		// The favourite 1002 comes first, then the nearest (1003), then 1001.
		assertEquals(List.of(1002, 1003, 1001), ids(f.cinemas));
		assertEquals("当前位置：东城区东长安街", f.locationText.getText().toString());
		assertEquals(View.GONE, f.loadingLayout.getVisibility());
	}

	@Test
	public void zoneSortAndSeatFiltersOnBothBars() {
		CinemaFragment f = open(true);
		// Two getParent calls lead from the label up to the clickable tab. Row 1 of the zone popup
		// is 朝阳区, leaving only 1001.
		pick((View) f.cityView.getParent().getParent(), f, 1);
		assertEquals(List.of(1001), ids(f.cinemas));
		assertEquals("朝阳区", f.cityLabel.getText().toString());
		// Row 0 of the zone popup restores all three cinemas before sorting.
		pick((View) f.cityLabel.getParent().getParent(), f, 0);
		pick((View) f.sortView.getParent().getParent(), f, 1);
		// The cheapest sort puts 1002 (50) after 1001 (45), so it does not keep the favourite
		// first.
		assertEquals(List.of(1003, 1001, 1002), ids(f.cinemas));
		assertEquals(act.getString(R.string.sort_cheapest), f.sortLabel.getText().toString());
		// seat selection only, ticked on the floating copy: the list-header copy follows
		f.syncBoxAlt.performClick();
		assertTrue(f.syncBox.isChecked());
		assertEquals(List.of(1001, 1002), ids(f.cinemas));
	}

	@Test
	public void searchRowMapAndCityOpenTheirScreens() {
		CinemaFragment f = open(true);
		View root = f.getView();
		ListView list = (ListView) root.findViewById(android.R.id.list);
		root.findViewById(R.id.rltSearch).performClick();
		Intent search = shadowOf(act).getNextStartedActivity();
		assertEquals(CinemaSearchAct.class.getName(), search.getComponent().getClassName());
		assertTrue(!search.hasExtra("movieid"));
		// Positions 0 to 2 are rows above the cinemas, so position 3 is the first cinema, 1002.
		list.performItemClick(null, 3, list.getItemIdAtPosition(3));
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(CinemaDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(1002, ((Cinema) detail.getSerializableExtra("cinema")).getCinemaid().intValue());
		root.findViewById(R.id.btnChangeView).performClick();
		Intent map = shadowOf(act).getNextStartedActivity();
		assertEquals(MapCinemasAct.class.getName(), map.getComponent().getClassName());
		assertEquals(3, ((List<?>) map.getSerializableExtra("cinemas")).size());
		root.findViewById(R.id.rltCurrentCity).performClick();
		assertEquals(CityListAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedFixShowsErrorRetryLoadsAndCityChangeReloads() {
		// While this property is set, the location fix fails and the error view shows the timeout
		// message.
		System.setProperty("stub.location.error", "12");
		CinemaFragment f;
		try {
			f = open(false);
			assertTrue(TestUtil.waitFor(() -> f.errorView.getVisibility() == View.VISIBLE));
			TextView notice = (TextView) f.errorView.findViewById(R.id.tvwNetErrorNotice);
			assertEquals(act.getString(R.string.msg_net_timeout), notice.getText().toString());
		} finally {
			// Cleared in finally so a failed assertion does not leave later tests with a failing
			// fix.
			System.clearProperty("stub.location.error");
		}
		// Clicking the error view retries; with the property cleared, all three cinemas load.
		f.errorView.performClick();
		assertTrue(TestUtil.waitFor(() -> f.cinemas.size() == 3));
		// another city (no cinemas there): back on the tab, the list is cleared and reloaded
		App.getInstance().setSelectedCity(act, city("99", "测试城"));
		FragmentTabHost host = (FragmentTabHost) act.findViewById(android.R.id.tabhost);
		// Leaving the tab and coming back makes the fragment see the new city, clear its list and
		// load again.
		host.setCurrentTab(0);
		host.setCurrentTab(1);
		assertTrue(TestUtil.waitFor(() -> "哎哟~暂时木有影院哦~".equals(
				((TextView) f.errorView.findViewById(R.id.tvwNetErrorDesc)).getText().toString())));
		assertTrue(f.cinemas.isEmpty());
	}
}
