/*
 * Builds MovieDetailAct from intents shaped like the app's and waits, through await(), for either
 * loaded details or the error layout. It then checks the page text, comment paging, stills,
 * trailer, release reminder and error page. offline() simulates a network failure by sending HTTP
 * to port 1 through http.proxyPort while its runnable runs. settle() gives a failing request 1.5 s
 * with the looper idling. Reminders are checked both locally in AlarmDao and on the server through
 * hasReminder, and every test starts with Beijing selected.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.cinema.AlarmDao;
import com.velvinia.news.mobile.dao.PushUser;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;

import stub.server.ApiServer;

/**
 * MovieDetailAct opened as the movie lists open it (movieid, moviename, cityid, isShowing) and as a
 * push notification opens it (fromNotify), against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailActTest {

	/**
	 * Started before the class's tests and stopped after them. hasReminder reads its store.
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
		App.getInstance().setSelectedCity(RuntimeEnvironment.getApplication(), CinemaTestData.beijing());
	}

	/**
	 * Each poll first advances the main looper by 250 ms, so callbacks posted by finished requests
	 * run before cond is checked. Returns whatever TestUtil.waitFor returns.
	 */
	static boolean await(BooleanSupplier cond) {
		return TestUtil.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return cond.getAsBoolean();
		});
	}

	/**
	 * movieid and cityid are sent as strings here, while MovieCinemaAct receives movieid as an
	 * int.
	 */
	static Intent detail(int movieId, String name, boolean showing) {
		return new Intent(RuntimeEnvironment.getApplication(), MovieDetailAct.class).putExtra("movieid", String.valueOf(movieId))
				.putExtra("moviename", name).putExtra("cityid", "1").putExtra("isShowing", showing);
	}

	static MovieDetailAct open(Intent intent) {
		MovieDetailAct a = Robolectric.buildActivity(MovieDetailAct.class, intent).setup().get();
		// Accepts either outcome, so open also works for a movie the server does not know.
		assertTrue(await(() -> a.movieDetail != null || a.netErrorLayout.getVisibility() == View.VISIBLE));
		return a;
	}

	static String text(MovieDetailAct a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Counts data rows only. For example, 12 adapter items with one header and one footer give 12
	 * - 1 - 1 = 10.
	 */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Lets a request that cannot connect come back. */
	static void settle() {
		// A wall-clock deadline 1500 ms ahead. await keeps idling the looper until it passes, so
		// the failed response can be handled.
		long end = System.currentTimeMillis() + 1500;
		await(() -> System.currentTimeMillis() > end);
	}

	/** Runs with the app's HTTP pointed at a closed port, as if the network failed. */
	static void offline(Runnable r) {
		// The previous port is put back in finally, so later steps use the normal route even when
		// r throws.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			r.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void showingMovieDetailStillsCommentPagesAndBuy() {
		MovieDetailAct a = open(detail(101, "星河彼岸", true));
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lvwMovieDetail)).getRefreshableView();
		// The first page holds 10 comments out of the 12 counted in the header.
		assertTrue(await(() -> rows(list) == 10));
		assertEquals("星河彼岸", text(a, R.id.tvwNaviTitle));
		assertEquals("8.7", text(a, R.id.tvwFilmScore));
		assertEquals("12.60亿", text(a, R.id.tvwBoxOffice));
		// The show line has the form 今天N家影院 上映N场.
		assertTrue(text(a, R.id.tvwFilmShowInfo).matches("今天\\d+家影院 上映\\d+场"));
		assertEquals("精彩评论（12）", text(a, R.id.tvwFilmCommentIcon));
		// The release-reminder button is hidden for a movie already showing.
		assertEquals(View.GONE, a.findViewById(R.id.btnFilmAlam).getVisibility());

		// a failed second page is asked for again on the next pull
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lvwMovieDetail);
		// BOTH while more comments remain. After the offline call rows stay at 10; after the
		// online call they reach 12 and the mode becomes PULL_FROM_START.
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
		offline(() -> {
			a.b(ptr);
			settle();
		});
		assertEquals(10, rows(list));
		a.b(ptr);
		assertTrue(await(() -> rows(list) == 12));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		// a still opens the single viewer at its index, "all" opens the grid
		GridView stills = (GridView) a.findViewById(R.id.gvwFilmPhoto);
		// Four stills. Clicking index 1 passes currentIndex 1 and all four photo URLs.
		assertEquals(4, stills.getAdapter().getCount());
		stills.performItemClick(null, 1, 1);
		Intent single = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoSingleAct.class.getName(), single.getComponent().getClassName());
		assertEquals(1, single.getIntExtra("currentIndex", -1));
		assertEquals(4, single.getStringArrayListExtra("photoUrls").size());
		a.findViewById(R.id.btnFilmPhotoAll).performClick();
		Intent grid = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoGridAct.class.getName(), grid.getComponent().getClassName());
		assertEquals(4, ((List<?>) grid.getSerializableExtra("stages")).size());

		a.findViewById(R.id.btnTheatreScheduling).performClick();
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(MovieCinemaAct.class.getName(), buy.getComponent().getClassName());
		assertEquals(101, buy.getIntExtra("movieid", 0));
		assertEquals("星河彼岸", buy.getStringExtra("moviename"));
	}

	@Test
	public void trailerAsksFirstOffWifi() {
		MovieDetailAct a = open(detail(102, "小城之春", true));
		a.findViewById(R.id.btnFilmPlay).performClick();
		// Off wifi, playing first shows a confirm dialog, and no player intent exists yet.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在使用非wifi网络播放，可能会耗费流量资费", shadowOf(dialog).getMessage().toString());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals("http://api.film.example/video/102.mp4", play.getData().toString());
	}

	@Test
	public void comingSoonReminderToggleLocalAndServerRolledBackOnFailure() {
		// The push user id is what the server stores with the reminder; an empty id makes the
		// server refuse.
		PushUser push = new PushUser();
		push.setUserId("push-7");
		App.getInstance().setPushUser(push);
		AlarmDao alarms = new AlarmDao(RuntimeEnvironment.getApplication());
		MovieDetailAct a = open(detail(106, "远山来信", false));
		Button alarm = (Button) a.findViewById(R.id.btnFilmAlam);
		assertEquals(View.VISIBLE, alarm.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btnTheatreScheduling).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tvwBoxOffice).getVisibility());
		assertEquals("上映提醒我", alarm.getText().toString());

		alarm.performClick();
		// The local alarm row exists as soon as the click happens, before the server answers. The
		// button is re-enabled once the answer arrives, which is why await watches isEnabled.
		assertTrue(alarms.hasAlarm("106"));
		assertTrue(await(() -> alarm.isEnabled()));
		assertEquals("已设置上映提醒", ShadowToast.getTextOfLatestToast());
		assertTrue(hasReminder("push-7", "106"));
		assertEquals("已设置提醒", alarm.getText().toString());

		// A second click removes the reminder both locally and on the server.
		alarm.performClick();
		assertTrue(await(() -> alarm.isEnabled()));
		assertFalse(alarms.hasAlarm("106"));
		assertFalse(hasReminder("push-7", "106"));

		// no answer from the server: the row and the button go back
		offline(() -> {
			alarm.performClick();
			assertTrue(await(() -> alarm.isEnabled()));
		});
		// With no server answer, the local row added by the click is gone again and the label is
		// back to 上映提醒我.
		assertFalse(alarms.hasAlarm("106"));
		assertEquals("上映提醒我", alarm.getText().toString());
		// the server refuses (no push id): the local row is dropped again and the button goes back
		push.setUserId("");
		alarm.performClick();
		assertTrue(await(() -> alarm.isEnabled()));
		assertFalse(alarms.hasAlarm("106"));
		assertEquals("设置提醒失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals("上映提醒我", alarm.getText().toString());
	}

	/**
	 * Scans the server store's reminders for an entry whose userid and movieid strings both match.
	 */
	static boolean hasReminder(String user, String movie) {
		for (JSONObject r : server.store().reminders()) {
			if (user.equals(r.getString("userid")) && movie.equals(r.getString("movieid"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void unknownMovieShowsTheErrorPageAndNotificationReturnsToMain() {
		// Movie 999 is unknown to the server, so the error layout shows. fromNotify marks an
		// opening from a push notification.
		MovieDetailAct a = open(detail(999, "无此影片", true).putExtra("fromNotify", true));
		assertEquals(View.VISIBLE, a.netErrorLayout.getVisibility());
		assertEquals("网络超时", text(a, R.id.tvwNetErrorNotice));
		// Tapping the error layout retries: it hides, loading shows, and after the retry fails the
		// error shows again.
		a.netErrorLayout.performClick();
		assertEquals(View.GONE, a.netErrorLayout.getVisibility());
		assertEquals(View.VISIBLE, a.loadingLayout.getVisibility());
		assertTrue(await(() -> a.netErrorLayout.getVisibility() == View.VISIBLE));

		// Opened from a notification, back both finishes the activity and starts MainAct.
		a.findViewById(R.id.rltBackView).performClick();
		assertTrue(a.isFinishing());
		assertEquals(MainAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
