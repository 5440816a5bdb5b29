/*
 * Tests ChooseTicketsAct opened with TicketsFixture.bookIntent for a movie and show taken from the
 * server's data, each test waiting for the seat map before acting. Seats are chosen by
 * TicketsFixture.tap on columns that freeSeats reports as free. The tests read the activity's
 * fields (selectedSeats, seatGrid, infoId, currentShows, ticketInfo) directly alongside its views.
 * The showtime dialog opens from btnFunc and lists currentShows, and choosing a row reloads the
 * seats for the new infoid. The buy dialog's buttons are located by their label text through
 * findButton, and the user is cleared after each test.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.dao.ShowDay;
import com.velvinia.news.mobile.dao.ShowInfo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import stub.server.ApiServer;

/**
 * ChooseTicketsAct as CinemaDetailAct opens it: the seat map, choosing seats up to the show's limit,
 * changing the showtime in the bottom dialog, and buying as a guest or logging in first.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseTicketsActTest {

	/**
	 * One server for the whole class, started in up and stopped in down.
	 */
	private static ApiServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@After
	public void logout() {
		// Clears the user that guestBuysDirectlyOrLogsInFirst logs in.
		App.getInstance().setUser(null);
	}

	private ChooseTicketsAct open(Movie movie, ShowInfo show) {
		// setup() runs create, start and resume; awaitSeats then waits for the seat answer that
		// arrives on the main looper.
		ActivityController<ChooseTicketsAct> c = Robolectric.buildActivity(ChooseTicketsAct.class,
				TicketsFixture.bookIntent(movie, show)).setup();
		TicketsFixture.awaitSeats(c.get());
		return c.get();
	}

	@Test
	public void seatMapChoosingUpToTheLimit() {
		Movie movie = TicketsFixture.firstMovie();
		ChooseTicketsAct act = open(movie, TicketsFixture.firstShow(movie));
		assertEquals(View.VISIBLE, act.findViewById(R.id.ileContent).getVisibility());
		assertEquals(movie.getTitle(), ((TextView) act.findViewById(R.id.tvwNaviTitle)).getText().toString());
		assertTrue(((TextView) act.findViewById(R.id.tvwShowingPrice)).getText().toString().endsWith("/张"));
		// With nothing chosen, the summary states the per-order limit of 4.
		assertEquals("您还未选择座位，每单最多可选4张", act.ticketNumDesc.getText().toString());

		// Five free columns in row 2 are requested: four to reach the limit and one to go past it.
		int[] cols = TicketsFixture.freeSeats(act, 2, 5);
		for (int i = 0; i < 4; i++) {
			TicketsFixture.tap(act, 2, cols[i]);
		}
		assertEquals(4, act.selectedSeats.size());
		assertEquals(View.VISIBLE, act.selectedTicketsGrid.getVisibility());
		// The button shows 4 × the ticket price to two decimals; a price of 35 would give "￥140.00
		// 确认选座".
		assertEquals(String.format("￥%.2f 确认选座", 4 * act.ticketInfo.getPrice()), act.selectedTicketButton.getText().toString());
		// a fifth seat is over the limit
		TicketsFixture.tap(act, 2, cols[4]);
		assertEquals("最多只能选4张", ShadowToast.getTextOfLatestToast());
		assertEquals(4, act.selectedSeats.size());
		// tapping a chosen seat gives it back
		TicketsFixture.tap(act, 2, cols[0]);
		assertEquals(3, act.selectedSeats.size());
		// Giving back cols[0] leaves cols[1] to cols[3] selected.
		assertTrue(act.selectedSeats.contains(act.seatGrid[2][cols[1]]));
	}

	@Test
	public void changeShowtimeReloadsSeats() {
		Movie movie = TicketsFixture.firstMovie();
		ChooseTicketsAct act = open(movie, TicketsFixture.firstShow(movie));
		// The current infoid is kept to check that the dialog leaves this show out.
		String first = act.infoId;
		// One seat is selected first, so the test can check that changing the show clears the
		// selection.
		TicketsFixture.tap(act, 0, TicketsFixture.freeSeats(act, 0, 1)[0]);
		act.findViewById(R.id.btnFunc).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView shows = (ListView) dialog.findViewById(R.id.lvwShowTime);
		// the current show is left out of the list
		for (ShowInfo s : act.currentShows) {
			// Each show is identified by its first ticket's infoid.
			assertNotEquals(first, s.getTicket().get(0).getInfoid());
		}
		// The first dialog row corresponds to currentShows.get(0).
		shadowOf(shows).performItemClick(0);
		String chosen = act.currentShows.get(0).getTicket().get(0).getInfoid();
		// The old grid is cleared before awaitSeats, so the seat map read afterwards belongs to
		// the newly chosen show.
		act.seatGrid = null;
		TicketsFixture.awaitSeats(act);
		assertEquals(chosen, act.infoId);
		assertTrue(act.selectedSeats.isEmpty());
		// Choosing a show also closes the dialog.
		assertTrue(!dialog.isShowing());
		// the same action sent by another app, without the extras, changes nothing
		act.sendBroadcast(new Intent("com.notify"));
		// idle() delivers the broadcast; the infoid must stay on the show chosen above.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(chosen, act.infoId);
	}

	@Test
	public void changeShowtimeOffersTheOnlyDayWithShowsLeft() {
		Movie movie = TicketsFixture.firstMovie();
		ShowInfo show = TicketsFixture.firstShow(movie);
		ShowInfo other = null;
		for (ShowDay day : movie.getShows()) {
			for (ShowInfo info : day.getShowinfos()) {
				// The != test compares identity, so only the exact ShowInfo being opened is
				// skipped. canbuy goes through String.valueOf before being compared with "1".
				if (other == null && info != show && "1".equals(String.valueOf(info.getCanbuy()))) {
					other = info;
				}
			}
		}
		// three days: the chosen show alone on the first, none on the second, one on the third
		movie.setShows(Arrays.asList(day(show), day(), day(other)));
		// The movie's days are replaced before opening, so the dialog is built from these three
		// days alone.
		ChooseTicketsAct act = open(movie, show);
		act.findViewById(R.id.btnFunc).performClick();
		// The current show is excluded and the empty day adds nothing, so exactly the third day's
		// show remains.
		assertEquals(1, act.currentShows.size());
		assertEquals(other.getTicket().get(0).getInfoid(), act.currentShows.get(0).getTicket().get(0).getInfoid());
	}

	private static ShowDay day(ShowInfo... shows) {
		ShowDay day = new ShowDay();
		day.setDesc("今天");
		day.setDate("01月01日");
		// The shows are copied into an ArrayList so the day holds a resizable list rather than the
		// fixed-size view from Arrays.asList.
		day.setShowinfos(new ArrayList<ShowInfo>(Arrays.asList(shows)));
		return day;
	}

	@Test
	public void guestBuysDirectlyOrLogsInFirst() {
		Movie movie = TicketsFixture.firstMovie();
		ChooseTicketsAct act = open(movie, TicketsFixture.firstShow(movie));
		// nothing chosen yet
		act.selectedTicketButton.performClick();
		// Buying with no seat only repeats the initial prompt as a toast.
		assertEquals("您还未选择座位，每单最多可选4张", ShadowToast.getTextOfLatestToast());

		TicketsFixture.tap(act, 1, TicketsFixture.freeSeats(act, 1, 1)[0]);
		act.selectedTicketButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A guest gets a dialog whose two choices are found by their text.
		Button buy = findButton(dialog.getWindow().getDecorView(), "直接购票");
		buy.performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(SubmitOrderAct.class.getName(), next.getComponent().getClassName());
		// The seats extra carries the single seat tapped in row 1.
		assertEquals(1, ((java.util.List<?>) next.getSerializableExtra("seats")).size());

		act.selectedTicketButton.performClick();
		findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即登录").performClick();
		next = shadowOf(act).getNextStartedActivity();
		assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
		// Login is started with key_code 105.
		assertEquals(105, next.getIntExtra("key_code", 0));

		// a logged-in user goes straight on
		TicketsFixture.login(server);
		// With a user on App the dialog is skipped and SubmitOrderAct opens at once.
		act.selectedTicketButton.performClick();
		assertEquals(SubmitOrderAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Depth-first search through the view tree, returning the first Button whose text matches
	 * exactly, in child order; returns null if none matches.
	 */
	static Button findButton(View root, String text) {
		if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
			return (Button) root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				Button b = findButton(g.getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
