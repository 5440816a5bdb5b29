/*
 * Drives the movie tab of MainAct under Robolectric against one ApiServer shared by the whole
 * class. Every test first calls open(), which sets the selected city and retry limit, builds
 * MainAct, lets the main looper run 300 ms, then finds HomeFragment by its string tag. page()
 * finds a child MoviePageFragment by list type and waits until its movies have loaded. row() then
 * builds that page's adapter view for a movie. The tests check that tabs and pager stay in step,
 * which screens rows and buttons start, a reminder stored on the server, banner scrolling and
 * closing, and switching cities.
 */
package com.velvinia.news.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.act.CityListAct;
import com.velvinia.news.mobile.act.HtmlAct;
import com.velvinia.news.mobile.act.MainAct;
import com.velvinia.news.mobile.act.MovieCinemaAct;
import com.velvinia.news.mobile.act.MovieDetailAct;
import com.velvinia.news.mobile.cinema.AlarmDao;
import com.velvinia.news.mobile.config.StoragePaths;
import com.velvinia.news.mobile.dao.Banner;
import com.velvinia.news.mobile.dao.PushUser;

import stub.server.ApiServer;

/**
 * The movie tab in MainAct against the API stand-in: Beijing shows 101–105, 106–108 come later, 3 banners.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	static ApiServer server;
	/**
	 * Kept so the city test can pause and resume the same activity instance.
	 */
	ActivityController<MainAct> controller;
	MainAct act;
	HomeFragment home;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	void open() {
		// Reset before each test, because bannerScrollsOpensPageAndCloses expects it to read 0
		// once the banner has been closed.
		StoragePaths.retryLimit = 1;
		// Set before the activity is built, so the first loads ask for city 1 and detail intents
		// carry cityid "1".
		App.getInstance().setSelectedCity(RuntimeEnvironment.getApplication(), CinemaFragmentTest.city("1", "北京"));
		controller = Robolectric.buildActivity(MainAct.class).setup();
		act = controller.get();
		// Lets posted fragment work run before the tag lookup below.
		settle();
		home = (HomeFragment) act.getSupportFragmentManager().findFragmentByTag(act.getString(R.string.home_film));
	}

	static void settle() {
		// Advances the paused main looper's clock by 300 ms and runs every task due in that
		// window; tasks scheduled later stay queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	MoviePageFragment page(int index) {
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			// List type 0 is the showing list (5 movies for city 1) and 1 is the coming list (3
			// movies).
			if (f instanceof MoviePageFragment && ((MoviePageFragment) f).getListType() == index) {
				MoviePageFragment p = (MoviePageFragment) f;
				// Fails the test if the page never gets movies, so callers can index movies.get(0)
				// directly.
				assertTrue(TestUtil.waitFor(() -> !p.movies.isEmpty()));
				return p;
			}
		}
		// Reached when the child fragment manager holds no page of that type yet.
		throw new AssertionError("page " + index);
	}

	static ListView list(MoviePageFragment p) {
		return (ListView) p.getView().findViewById(android.R.id.list);
	}

	/** Row n of a page's list (positions 0 and 1 are the pull header and the banner). */
	static View row(MoviePageFragment p, int n) {
		ListView list = list(p);
		// Positions 0 and 1 are taken, so n = 0 maps to adapter position 2. A null convertView
		// makes the adapter build a fresh view.
		return list.getAdapter().getView(n + 2, null, list);
	}

	@Test
	public void pagesSwitchByTabAndSwipeAndListTheCity() {
		open();
		assertEquals(5, page(0).movies.size());
		assertTrue(((TextView) row(page(0), 0).findViewById(R.id.tvwFilmShowInfo)).getText().toString().matches("今天有\\d+家影院上映"));
		// Tab-to-pager direction: clicking the second tab must move the pager to item 1 and check
		// that tab.
		home.secondTab.performClick();
		settle();
		assertEquals(1, home.viewPager.getCurrentItem());
		assertTrue(home.secondTab.isChecked());
		assertEquals(3, page(1).movies.size());
		// On a coming row the btnTimeNotify button carries the reminder label; on a showing row
		// the same id opens the cinema list.
		assertEquals("上映提醒我", ((Button) row(page(1), 0).findViewById(R.id.btnTimeNotify)).getText().toString());
		assertTrue(((TextView) row(page(1), 0).findViewById(R.id.tvwFilmShowTime)).getText().toString().matches("\\d{2}月\\d{2}日"));
		// Pager-to-tab direction: moving the pager back must check the first tab again.
		home.viewPager.setCurrentItem(0);
		settle();
		assertTrue(home.firstTab.isChecked());
	}

	@Test
	public void rowOpensDetailBuyOpensCinemasTrailerWarnsOffWifi() {
		open();
		MoviePageFragment hot = page(0);
		ListView list = list(hot);
		// Position 2 is the first movie, the one at hot.movies index 0.
		list.performItemClick(null, 2, list.getItemIdAtPosition(2));
		// getNextStartedActivity removes the intent from the queue, so each later call sees only
		// activities started after it.
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(MovieDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(hot.movies.get(0).getMovieId()), detail.getStringExtra("movieid"));
		assertEquals(hot.movies.get(0).getTitle(), detail.getStringExtra("moviename"));
		assertEquals("1", detail.getStringExtra("cityid"));
		assertTrue(detail.getBooleanExtra("isShowing", false));
		View row = row(hot, 0);
		row.findViewById(R.id.btnTimeNotify).performClick();
		Intent buy = shadowOf(act).getNextStartedActivity();
		assertEquals(MovieCinemaAct.class.getName(), buy.getComponent().getClassName());
		// Here the movie id travels as a serializable of getMovieId's own type, whereas the detail
		// intent carries it as a string.
		assertEquals(hot.movies.get(0).getMovieId(), buy.getSerializableExtra("movieid"));
		// The play icon opens an alert dialog instead of starting an activity.
		row.findViewById(R.id.ivwPlay).performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		ListView coming = list(page(1));
		coming.performItemClick(null, 2, coming.getItemIdAtPosition(2));
		// The default is true, so a missing extra fails just as a wrong one does.
		assertFalse(shadowOf(act).getNextStartedActivity().getBooleanExtra("isShowing", true));
	}

	@Test
	public void reminderOnComingRowIsSetOnTheServer() {
		PushUser push = new PushUser();
		push.setUserId("push-1");
		// Set before open() so the reminder request carries userid "push-1".
		App.getInstance().setPushUser(push);
		open();
		MoviePageFragment coming = page(1);
		String movieId = String.valueOf(coming.movies.get(0).getMovieId());
		Button button = (Button) row(coming, 0).findViewById(R.id.btnTimeNotify);
		button.performClick();
		// Polls the server's reminder store until an entry matches both the user and the movie id.
		assertTrue(TestUtil.waitFor(() -> server.store().reminders().stream()
				.anyMatch(r -> "push-1".equals(r.getString("userid")) && movieId.equals(r.getString("movieid")))));
		assertEquals("已设置提醒", button.getText().toString());
		// Besides the server call, the click records a local alarm for the same movie id.
		assertTrue(new AlarmDao(act).hasAlarm(movieId));
	}

	@Test
	public void bannerScrollsOpensPageAndCloses() {
		open();
		MoviePageFragment hot = page(0);
		// The banner bar only becomes visible once banners have arrived; the three dots match the
		// three banners.
		assertTrue(TestUtil.waitFor(() -> hot.hideBar.getVisibility() == View.VISIBLE));
		assertEquals(3, ((android.view.ViewGroup) hot.hideBar.findViewById(R.id.lltSmallDots)).getChildCount());
		// Advances the clock 5100 ms; within that time the banner pager is expected to move
		// exactly one step, from 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals(1, hot.bannerPager.getCurrentItem());
		// Every child is clicked because which child shows the current banner is not known. Only
		// the first started intent is checked.
		for (int i = 0; i < hot.bannerPager.getChildCount(); i++) {
			hot.bannerPager.getChildAt(i).performClick();
		}
		Intent html = shadowOf(act).getNextStartedActivity();
		assertEquals(HtmlAct.class.getName(), html.getComponent().getClassName());
		assertEquals(((Banner) html.getSerializableExtra("banner")).getUrl(), html.getStringExtra("url"));
		hot.hideBar.findViewById(R.id.ivCloseBanner).performClick();
		assertEquals(View.GONE, hot.hideBar.getVisibility());
		// Closing the banner is expected to leave the retry limit at 0.
		assertEquals(0, StoragePaths.retryLimit);
	}

	@Test
	public void locatedCityOfferAndCityListRoundTrip() {
		// A located city (2) that differs from the selected one (1) makes open() show a dialog
		// offering the switch.
		App.getInstance().setLocatedCity(CinemaFragmentTest.city("2", "上海"));
		open();
		TextView cityLabel = (TextView) home.getView().findViewById(R.id.tvwCurrentCity);
		// The right button accepts the offer, so the selected city and the label both become city
		// 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogRight).performClick();
		settle();
		assertEquals("2", App.getInstance().getSelectedCity(act).getCityid());
		assertEquals("上海", cityLabel.getText().toString());
		home.getView().findViewById(R.id.rltCurrentCity).performClick();
		Intent pick = shadowOf(act).getNextStartedActivity();
		assertEquals(CityListAct.class.getName(), pick.getComponent().getClassName());
		// Opened from the tab, the city list gets no first-launch flag.
		assertFalse(pick.hasExtra("isFirstLauch"));
		// what CityListAct does on a pick, then back to MainAct
		App.getInstance().setSelectedCity(act, CinemaFragmentTest.city("3", "广州"));
		// The list reference is taken before the city change so a reload can be told apart by
		// identity.
		MoviePageFragment hot = page(0);
		java.util.List<?> before = hot.movies;
		// Resuming makes the tab read the newly selected city, relabel and reload.
		controller.pause().resume();
		settle();
		assertEquals("广州", cityLabel.getText().toString());
		// Compares references, so the test needs a new list object, not just a different one.
		assertTrue(TestUtil.waitFor(() -> hot.movies != before));
	}
}
