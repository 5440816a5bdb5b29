/*
 * Opens SelectPaymethodAct on an order placed by TicketsFixture, with the calling activity set
 * before setup so the screen sees who opened it. Opened from SubmitOrderAct, it first shows a
 * notice dialog. It also shows a give-up dialog on back, and an order-over dialog once the
 * deadline passes. Opened from PendingPaymentAct with an expired deadline, it only runs its
 * countdown to 00:00 and shows no dialog. The due amount and the pay method name come from the
 * server, so the expected price is read back from the server's stored order.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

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
import com.velvinia.news.mobile.dao.Order;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import stub.server.ApiServer;

/**
 * SelectPaymethodAct as SubmitOrderAct opens it: the notice, the pay method from the server, the
 * countdown to the order's pay deadline, paying (OrderPaymentAct), giving up on back, and the
 * order-over dialog when the deadline passes.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPaymethodActTest {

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
	 * The calling activity is set on the shadow before setup, because the checks below show the
	 * screen behaving differently for each caller. The wait requires the content view to be
	 * visible and the countdown to read mm:ss, so the order data has loaded before any assertion.
	 */
	static SelectPaymethodAct open(Intent intent, Class<?> caller) {
		ActivityController<SelectPaymethodAct> c = Robolectric.buildActivity(SelectPaymethodAct.class, intent);
		shadowOf(c.get()).setCallingActivity(new ComponentName(c.get(), caller));
		SelectPaymethodAct act = c.setup().get();
		assertTrue(TestUtil.waitFor(() -> act.findViewById(R.id.svwContent).getVisibility() == View.VISIBLE
				&& ((TextView) act.findViewById(R.id.btnFunc)).getText().toString().matches("\\d\\d:\\d\\d")));
		return act;
	}

	@Test
	public void payMethodCountdownPayAndGiveUp() {
		// Two seats are ordered, so the due amount is the unit price times 2.
		Intent intent = TicketsFixture.placeOrder(4, 2);
		Order order = (Order) intent.getSerializableExtra("order");
		SelectPaymethodAct act = open(intent, SubmitOrderAct.class);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("提示", ((TextView) notice.findViewById(R.id.tvwDialogTitle)).getText().toString());
		assertEquals(act.getString(R.string.msg_order_notice), ((TextView) notice.findViewById(R.id.tvwDialog)).getText().toString());
		notice.findViewById(R.id.btnDialogRight).performClick();

		assertEquals("支付宝网页支付", ((TextView) act.findViewById(R.id.tvwPayMethodName)).getText().toString());
		// the ticket price as the seat screen showed it, times the seats
		float due = server.store().order(order.getTradeno()).getFloatValue("unitprice") * 2;
		Button pay = (Button) act.findViewById(R.id.btnPay);
		assertEquals(String.format("确认支付 ￥%.2f", due), pay.getText().toString());
		String left = ((TextView) act.findViewById(R.id.btnFunc)).getText().toString();
		assertNotEquals("00:00", left);

		((CheckBox) act.findViewById(R.id.chkPaymethod)).setChecked(false);
		// With the method unchecked, the click must stop at the toast and start nothing.
		pay.performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		((CheckBox) act.findViewById(R.id.chkPaymethod)).setChecked(true);
		pay.performClick();
		// The checked method starts OrderPaymentAct with the method's code and the same order.
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(OrderPaymentAct.class.getName(), next.getComponent().getClassName());
		assertEquals("aliwapPay", next.getStringExtra("paymethod"));
		assertEquals(order.getTradeno(), ((Order) next.getSerializableExtra("order")).getTradeno());

		// back from the order step asks whether to give the order up
		act.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals(act.getString(R.string.msg_order_giveup), ((TextView) exit.findViewById(R.id.tvwDialog)).getText().toString());
		// The left button gives the order up: the activity finishes with RESULT_OK.
		exit.findViewById(R.id.btnDialogLeft).performClick();
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
	}

	@Test
	public void orderOverWhenTheDeadlinePasses() {
		Intent intent = TicketsFixture.placeOrder(5, 1);
		String tradeno = ((Order) intent.getSerializableExtra("order")).getTradeno();
		// The deadline is set 4 seconds ahead, and each open below is followed by 6 seconds of
		// main-looper time, so the countdown passes zero during that time.
		server.store().order(tradeno).put("validtime",
				LocalDateTime.now().plusSeconds(4).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));

		// opened from the pending order screen: no dialog
		SelectPaymethodAct fromPending = open(intent, PendingPaymentAct.class);
		// The latest dialog is kept so the reference check below can show that no new dialog was
		// created.
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("00:00", ((TextView) fromPending.findViewById(R.id.btnFunc)).getText().toString());
		assertTrue(before == ShadowDialog.getLatestDialog());

		// The same order is opened again, this time as if from SubmitOrderAct. Its deadline has
		// already passed or passes during the idle, so the order-over dialog appears.
		SelectPaymethodAct act = open(intent, SubmitOrderAct.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Dialog over = ShadowDialog.getLatestDialog();
		assertEquals(act.getString(R.string.msg_order_over), ((TextView) over.findViewById(R.id.tvwDialog)).getText().toString());
		// 重新选座: back to the seat map, which reloads
		assertEquals("重新选座", ((TextView) over.findViewById(R.id.btnDialogRight)).getText().toString());
		over.findViewById(R.id.btnDialogRight).performClick();
		assertTrue(act.isFinishing());
		// Leaving through this button gives RESULT_CANCELED, unlike the give-up path, which gives
		// RESULT_OK.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
		assertFalse(over.isShowing());
	}
}
