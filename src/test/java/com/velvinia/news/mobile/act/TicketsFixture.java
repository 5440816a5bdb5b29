package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.dao.Seat;
import com.velvinia.news.mobile.dao.ShowDay;
import com.velvinia.news.mobile.dao.ShowInfo;
import com.velvinia.news.mobile.dao.Ticket;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.loader.ShowScheduleLoader;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.view.SeatView;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import stub.server.ApiServer;

/**
 * Shared steps of the ticket tests: the cinema's schedule through the app's ShowScheduleLoader, the
 * Intent CinemaDetailAct.bookTickets builds for a show, taps on the seat map, the seed user.
 */
final class TicketsFixture {

	static final int CINEMA = 1001;
	static final String CITY = "1";

	private TicketsFixture() {
	}

	/** The schedule's first movie, as CinemaDetailAct keeps it (selectedMovie). */
	static Movie firstMovie() {
		Context ctx = RuntimeEnvironment.getApplication();
		ShowScheduleLoader loader = new ShowScheduleLoader();
		loader.refresh(ctx, String.valueOf(CINEMA), CITY);
		assertTrue(TestUtil.waitFor(() -> loader.getState() != 0));
		return loader.getData().getCinema().getMovies().get(0);
	}

	/** The first show of the movie that can be bought. */
	static ShowInfo firstShow(Movie movie) {
		for (ShowDay day : movie.getShows()) {
			for (ShowInfo info : day.getShowinfos()) {
				if ("1".equals(String.valueOf(info.getCanbuy()))) {
					return info;
				}
			}
		}
		throw new AssertionError("no show to buy");
	}

	/** What CinemaDetailAct.bookTickets puts in its Intent for this show. */
	static Intent bookIntent(Movie movie, ShowInfo show) {
		Ticket t = show.getTicket().get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTicketsAct.class);
		intent.putExtra("mpid", t.getSmpid());
		intent.putExtra("sourceid", t.getSourceid());
		intent.putExtra("infoid", t.getInfoid());
		intent.putExtra("title", "");
		intent.putExtra("movieid", movie.getMovieId());
		intent.putExtra("cinemaid", CINEMA);
		intent.putExtra("cityid", CITY);
		intent.putExtra("max", t.getMax());
		intent.putExtra("movie", movie);
		return intent;
	}

	/** Waits for the seat map and lets the layout run. */
	static void awaitSeats(ChooseTicketsAct act) {
		assertTrue(TestUtil.waitFor(() -> act.seatGrid != null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Taps the seat at grid row/column: the seat map is fitted to the view's width and centred. */
	static void tap(ChooseTicketsAct act, int row, int col) {
		SeatView view = act.seatView;
		int cols = act.seatGrid[0].length;
		float min = act.getResources().getDimensionPixelSize(R.dimen.seat_min_size);
		float max = act.getResources().getDimensionPixelSize(R.dimen.seat_max_size);
		float box = Math.max(min, Math.min(max, view.getWidth() / (float) cols));
		float x = Math.max(0, (view.getWidth() - cols * box) / 2f) + (col + 0.5f) * box;
		float y = (row + 0.5f) * box;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Grid positions (row, column) of the first n free seats of row `row`. */
	static int[] freeSeats(ChooseTicketsAct act, int row, int n) {
		int[] found = new int[n];
		int k = 0;
		Seat[] seats = act.seatGrid[row];
		for (int j = 0; j < seats.length && k < n; j++) {
			if (seats[j] != null && seats[j].status == 1) {
				found[k++] = j;
			}
		}
		assertTrue(k == n);
		return found;
	}

	/**
	 * Chooses the first `n` free seats of `row` of the movie's first show and confirms them as a
	 * logged-in user would: the Intent ChooseTicketsAct hands to SubmitOrderAct.
	 */
	static Intent chooseSeats(int row, int n) {
		Movie movie = firstMovie();
		ChooseTicketsAct act = Robolectric.buildActivity(ChooseTicketsAct.class, bookIntent(movie, firstShow(movie))).setup().get();
		awaitSeats(act);
		for (int col : freeSeats(act, row, n)) {
			tap(act, row, col);
		}
		act.gotoSubmitOrder();
		return shadowOf(act).getNextStartedActivity();
	}

	/** Submits the order with a phone number; returns the Intent SubmitOrderAct opens (SelectPaymethodAct), or null. */
	static Intent submit(SubmitOrderAct act, String phone) {
		((EditText) act.findViewById(R.id.edtPhone)).setText(phone);
		act.findViewById(R.id.btnSubmitTicket).performClick();
		TestUtil.waitFor(() -> act.findViewById(R.id.btnSubmitTicket).isEnabled());
		return shadowOf(act).getNextStartedActivity();
	}

	/** An order (the current user's, or a guest's) placed through ChooseTicketsAct and SubmitOrderAct: the Intent for SelectPaymethodAct. */
	static Intent placeOrder(int row, int n) {
		SubmitOrderAct submit = Robolectric.buildActivity(SubmitOrderAct.class, chooseSeats(row, n)).setup().get();
		TestUtil.waitFor(() -> DeviceUtil.getDeviceUid(submit) != null && !DeviceUtil.getDeviceUid(submit).isEmpty());
		return submit(submit, "13912345678");
	}

	/** Logs the seed user in, as LoginAct leaves it. */
	static User login(ApiServer server) {
		JSONObject u = server.store().user("13800138000");
		User user = new User();
		user.setUsercode(u.getString("usercode"));
		user.setUsername(u.getString("username"));
		user.setToken(u.getString("token"));
		App.getInstance().setUser(user);
		return user;
	}
}
