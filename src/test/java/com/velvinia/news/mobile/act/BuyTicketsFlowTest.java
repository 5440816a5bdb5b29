/*
 * A single end-to-end test walks the booking screens in order. Each screen is built by Robolectric
 * from the intent the previous one started: CinemaDetailAct, ChooseTicketsAct, SubmitOrderAct,
 * SelectPaymethodAct, OrderPaymentAct, then PendingPaymentAct and OrderPaidAct. Data passes
 * between steps through intent extras and through the ApiServer store, whose order status is
 * checked after the payment page is left and then changed with markPaid. The PostingWebView shadow
 * records the URL the payment page posts, and the test waits for it before pressing back. The
 * selected city and the logged-in user live on App; both are set at the start, and the user is
 * cleared at the end.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.annotation.Config;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.Order;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import stub.server.ApiServer;

/**
 * The whole flow: a showtime on the cinema screen, seats, the order, the pay method, the payment
 * page answering unpaid, the order pending; then, with the order marked paid by test code, in the
 * paid list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderPaymentActTest.PostingWebView.class)
public class BuyTicketsFlowTest {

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

	@Test
	public void fromAShowtimeToThePaidList() {
		City city = new City();
		city.setCityid(TicketsFixture.CITY);
		city.setTitle("北京");
		// The selected city uses TicketsFixture.CITY, so the cinema's showtime requests ask for
		// the same city as the fixture's orders.
		App.getInstance().setSelectedCity(RuntimeEnvironment.getApplication(), city);
		TicketsFixture.login(server);

		// the cinema screen, as the pending order's "buy again" opens it
		Intent toCinema = new Intent(RuntimeEnvironment.getApplication(), CinemaDetailAct.class);
		// The cinema id goes in as a string extra, the same way CinemaDetailActTest's byId passes
		// it.
		toCinema.putExtra("cinemaid", String.valueOf(TicketsFixture.CINEMA));
		CinemaDetailAct cinema = Robolectric.buildActivity(CinemaDetailAct.class, toCinema).setup().get();
		ListView shows = (ListView) cinema.findViewById(R.id.lvwCinemaTime);
		// the gallery picks its movie through a delayed message
		assertTrue(TestUtil.waitFor(() -> {
			// idle() alone runs only messages that are already due. idleFor moves the clock 300 ms
			// each round so the delayed message fires, and waitFor repeats this until a show row
			// appears.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return shows.getAdapter() != null && shows.getAdapter().getCount() > shows.getHeaderViewsCount();
		}));
		int row = shows.getHeaderViewsCount();
		// The row index equals the header count, so this clicks the first show; passing a null
		// view is enough for the item click listener.
		shows.performItemClick(null, row, shows.getItemIdAtPosition(row));
		Intent toSeats = shadowOf(cinema).getNextStartedActivity();
		assertEquals(ChooseTicketsAct.class.getName(), toSeats.getComponent().getClassName());

		ChooseTicketsAct seats = Robolectric.buildActivity(ChooseTicketsAct.class, toSeats).setup().get();
		TicketsFixture.awaitSeats(seats);
		// Two free columns in row 4 are tapped, which is why the pending screen later reports
		// "2张".
		for (int col : TicketsFixture.freeSeats(seats, 4, 2)) {
			TicketsFixture.tap(seats, 4, col);
		}
		seats.selectedTicketButton.performClick();
		SubmitOrderAct submit = Robolectric.buildActivity(SubmitOrderAct.class, shadowOf(seats).getNextStartedActivity()).setup().get();
		((EditText) submit.findViewById(R.id.edtPhone)).setText("13800138000");
		submit.findViewById(R.id.btnSubmitTicket).performClick();
		// Submitting creates the order on the server. peek waits for the next screen without
		// consuming its intent, which the following line then takes.
		assertTrue(TestUtil.waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null));
		Intent toPay = shadowOf(submit).getNextStartedActivity();
		// The trade number is the key used afterwards to read and change the order in the server
		// store.
		String tradeno = ((Order) toPay.getSerializableExtra("order")).getTradeno();

		// SelectPaymethodActTest.open builds the pay method screen as if SubmitOrderAct had
		// started it.
		SelectPaymethodAct select = SelectPaymethodActTest.open(toPay, SubmitOrderAct.class);
		select.findViewById(R.id.btnPay).performClick();
		OrderPaymentAct payment = Robolectric.buildActivity(OrderPaymentAct.class, shadowOf(select).getNextStartedActivity()).setup().get();
		OrderPaymentActTest.PostingWebView web = (OrderPaymentActTest.PostingWebView) org.robolectric.shadow.api.Shadow
				.extract(payment.findViewById(R.id.webContent));
		assertTrue(TestUtil.waitFor(() -> web.postedUrl != null));
		// Leaving the payment page without paying must leave the stored status at "new".
		payment.onBackPressed();
		assertEquals("new", server.store().order(tradeno).getString("status"));

		// Built without extras, the pending screen loads the user's pending order itself; the wait
		// ends once its order view becomes visible.
		PendingPaymentAct pending = Robolectric.buildActivity(PendingPaymentAct.class).setup().get();
		assertTrue(TestUtil.waitFor(() -> pending.findViewById(R.id.svwNewOrder).getVisibility() == View.VISIBLE));
		assertEquals(tradeno, ((TextView) pending.findViewById(R.id.tvwOrderNo)).getText().toString());
		assertEquals("2张", ((TextView) pending.findViewById(R.id.tvwTickets)).getText().toString());

		// billing is a stand-in: test code marks the order paid
		assertTrue(server.store().markPaid(tradeno, "aliwapPay"));
		// Only markPaid was applied here, with no status change as in AllOrderActTest. The first
		// paid row is therefore expected to read "正在出票，请稍等".
		OrderPaidAct paid = Robolectric.buildActivity(OrderPaidAct.class).setup().get();
		assertEquals("正在出票，请稍等", OrderPaidActTest.firstRowStatus(paid));
		// This class has no @After, so the test clears the user itself.
		App.getInstance().setUser(null);
	}
}
