/*
 * Drives PendingPaymentAct against an ApiServer that is started once for the class, in three
 * stages: before any order exists, after TicketsFixture places one, and after the order's stored
 * deadline is moved into the past. Each stage builds a fresh activity through open(), so every
 * assertion reads a screen filled from the server's current state rather than from an earlier
 * instance. The server store is shared by all three stages, and the order placed in the middle
 * stage is what the later opens find.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.Order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import stub.server.ApiServer;

/**
 * PendingPaymentAct as LoginAct / the Mine screen opens it: a guest's pending order, found by the
 * same device id it was placed with, with its countdown; pay (SelectPaymethodAct); buy again when it
 * is over (CinemaDetailAct); no order at all.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingPaymentActTest {

	private static ApiServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/**
	 * Builds the activity with an explicit intent and runs it through setup. It then polls until
	 * the loading view is no longer visible, so callers can read the filled views. If the wait
	 * times out, assertTrue fails here instead of at a later text check.
	 */
	private static PendingPaymentAct open() {
		PendingPaymentAct act = Robolectric.buildActivity(PendingPaymentAct.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PendingPaymentAct.class)).setup().get();
		assertTrue(TestUtil.waitFor(() -> act.findViewById(R.id.ileLoading).getVisibility() != View.VISIBLE));
		return act;
	}

	private static String text(PendingPaymentAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void guestPendingOrderPayAndBuyAgain() {
		// At this point this test has placed no order yet, so the screen must show the no-order
		// message in its error notice.
		PendingPaymentAct none = open();
		assertEquals(none.getString(R.string.msg_order_none), text(none, R.id.tvwNetErrorNotice));

		Order placed = (Order) TicketsFixture.placeOrder(8, 1).getSerializableExtra("order");
		PendingPaymentAct act = open();
		assertEquals(placed.getTradeno(), text(act, R.id.tvwOrderNo));
		assertEquals("1张", text(act, R.id.tvwTickets));
		assertEquals("待付款", text(act, R.id.tvwOrderStatus));
		// The pattern only accepts 10:00 to 14:59 after the label. For example 14:37 passes, while
		// 09:59 or 15:00 fail, so the freshly placed order must still have that much of its pay
		// window left.
		assertTrue(text(act, R.id.tvwRemainTime).matches("剩余时间：1[0-4]:\\d\\d"));
		act.findViewById(R.id.btnOperate).performClick();
		// Pay is started for a result, so the test reads getNextStartedActivityForResult; a plain
		// getNextStartedActivity check would not be the call the screen makes.
		Intent pay = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(SelectPaymethodAct.class.getName(), pay.getComponent().getClassName());
		assertEquals(placed.getTradeno(), ((Order) pay.getSerializableExtra("order")).getTradeno());

		// the pay deadline has passed: buy again at the cinema
		server.store().order(placed.getTradeno()).put("validtime",
				LocalDateTime.now().minusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		// The server-side change only shows after the order is loaded again, so a new instance is
		// opened instead of reusing act.
		act = open();
		assertEquals("订单已超时", text(act, R.id.tvwOrderStatus));
		assertEquals(View.VISIBLE, act.findViewById(R.id.btnRebuy).getVisibility());
		act.findViewById(R.id.btnRebuy).performClick();
		Intent rebuy = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(CinemaDetailAct.class.getName(), rebuy.getComponent().getClassName());
		// The cinema id travels as a String extra, so the fixture's number is converted before
		// comparing.
		assertEquals(String.valueOf(TicketsFixture.CINEMA), rebuy.getStringExtra("cinemaid"));
	}
}
