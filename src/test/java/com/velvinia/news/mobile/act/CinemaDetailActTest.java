/*
 * Tests CinemaDetailAct against the ApiServer, with Beijing from CinemaTestData set as the
 * selected city before each test. Screens are opened either by cinema id plus movie id, or with a
 * whole Cinema object in the intent. Waits go through await, which also advances the looper clock
 * each round so delayed messages fire. One test books a show and checks the extras handed to
 * ChooseTicketsAct. Another toggles the collected state and reads it back from the local
 * CollectDao and CinemaDao tables. The last makes the first load fail by setting the HTTP proxy
 * port to 1, restores it, and retries by tapping the error layout.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.cinema.CinemaDao;
import com.velvinia.news.mobile.cinema.CollectDao;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.dao.ShowInfo;

import stub.server.ApiServer;

/**
 * CinemaDetailAct against the API stand-in: opened by id with a movie to preselect (as the pending
 * order screen opens it), the showtimes of that movie, booking a show, collecting the cinema, and
 * the error page with its retry.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaDetailActTest {

	/**
	 * One server for the whole class, started in up and stopped in down.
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

	@Before
	public void city() {
		// The city is set before every test; its id is what the booking intent later carries as
		// cityid "1".
		App.getInstance().setSelectedCity(RuntimeEnvironment.getApplication(), CinemaTestData.beijing());
	}

	private static boolean await(java.util.function.BooleanSupplier cond) {
		return TestUtil.waitFor(() -> {
			// Each round moves the clock 250 ms before checking, so messages posted with a delay
			// also run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return cond.getAsBoolean();
		});
	}

	private static CinemaDetailAct open(Intent intent) {
		return Robolectric.buildActivity(CinemaDetailAct.class, intent).setup().get();
	}

	private static Intent byId(String cinemaId, int movieId) {
		// The movie id is an int extra; the error test passes 0.
		return new Intent(RuntimeEnvironment.getApplication(), CinemaDetailAct.class).putExtra("cinemaid", cinemaId)
				.putExtra("movieid", movieId);
	}

	@Test
	public void showsThePreselectedMoviesShowtimesAndBooksTheTappedShow() {
		CinemaDetailAct a = open(byId("1001", 103));
		ListView times = (ListView) a.findViewById(R.id.lvwCinemaTime);
		assertTrue(await(() -> times.getVisibility() == View.VISIBLE && times.getAdapter() != null
				&& times.getAdapter().getCount() > 0));
		assertEquals("星光影城（朝阳大悦城店）", ((TextView) a.findViewById(R.id.tvwCinemaName)).getText().toString());
		assertEquals("疾风行动", ((TextView) a.findViewById(R.id.tvwMovieName)).getText().toString());
		String day = ((RadioButton) a.findViewById(R.id.rbOne)).getText().toString();
		// The day label is an optional 今天, 明天 or 后天 followed by a MM-dd date.
		assertTrue(day, day.matches("(今天|明天|后天)?\\d\\d-\\d\\d"));

		// the first row books the first show (the list has no header row)
		ShowInfo first = a.showInfos.get(0);
		// Position 0 is the first show because this list has no header row.
		times.performItemClick(null, 0, 0);
		Intent book = shadowOf(a).getNextStartedActivity();
		assertEquals(ChooseTicketsAct.class.getName(), book.getComponent().getClassName());
		assertEquals(first.getTicket().get(0).getSmpid(), book.getStringExtra("mpid"));
		assertEquals(first.getTicket().get(0).getInfoid(), book.getStringExtra("infoid"));
		assertEquals(103, book.getIntExtra("movieid", 0));
		// The cinema id arrives in this intent as an int, although it was passed to
		// CinemaDetailAct as the string "1001".
		assertEquals(1001, book.getIntExtra("cinemaid", 0));
		assertEquals("1", book.getStringExtra("cityid"));
	}

	@Test
	public void collectButtonTogglesTheCollectedRow() {
		CinemaDetailAct a = open(new Intent(RuntimeEnvironment.getApplication(), CinemaDetailAct.class).putExtra("cinema",
				CinemaTestData.chaoyang()));
		// The cinema row is inserted first, so its isCollect column can be read back after each
		// toggle.
		new CinemaDao(a).insertAll(java.util.Collections.singletonList(CinemaTestData.chaoyang()));
		CollectDao collects = new CollectDao(a);
		a.findViewById(R.id.btnCollect).performClick();
		assertEquals("添加常去影院成功", ShadowToast.getTextOfLatestToast());
		assertTrue(collects.isCollected("1001"));
		Cinema row = collects.getCollects().get(0);
		// The collected row keeps the cinema's latitude as given in CinemaTestData.
		assertEquals("39.9244", row.getLatitude());
		assertEquals("1", new CinemaDao(a).findByQuery("where cinemaid = 1001").get(0).getIsCollect());

		// A second click on the same button removes the cinema from the collected list.
		a.findViewById(R.id.btnCollect).performClick();
		assertEquals("取消常去影院成功", ShadowToast.getTextOfLatestToast());
		assertFalse(collects.isCollected("1001"));
		assertEquals("0", new CinemaDao(a).findByQuery("where cinemaid = 1001").get(0).getIsCollect());
	}

	@Test
	public void errorPageRetriesTheCinemaOnTap() {
		String port = System.getProperty("http.proxyPort");
		// With the proxy port at 1, the first load is expected to fail; the finally block puts the
		// previous value back even if the wait fails.
		System.setProperty("http.proxyPort", "1");
		CinemaDetailAct a;
		try {
			a = open(byId("1002", 0));
			View error = a.findViewById(R.id.ileNetError);
			assertTrue(await(() -> error.getVisibility() == View.VISIBLE));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// The retry runs after the port is restored, so this time the cinema loads.
		a.findViewById(R.id.ileNetError).performClick();
		TextView name = (TextView) a.findViewById(R.id.tvwCinemaName);
		assertTrue(await(() -> "银河国际影城（中关村店）".equals(name.getText().toString())));
		// A successful reload hides the error layout again.
		assertEquals(View.GONE, a.findViewById(R.id.ileNetError).getVisibility());
	}
}
