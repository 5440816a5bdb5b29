/*
 * Tests ChooseCouponAct and how SelectPaymethodAct applies its result, against one ApiServer for
 * the class. The first test logs in, places an order and opens the pay method screen. It then
 * repeatedly opens the coupon list, taps coupons and presses back to collect the result intent.
 * Each result intent is fed to SelectPaymethodAct through callOnActivityResult with request code
 * 300, and the test checks the pay button's amount and the server store. The coupons GW10001 to
 * GW10003 come from the server's store; the assertions expect GW10003 to be expired and GW10001 to
 * take 10 off. The second test runs as a guest and expects an empty list with its empty-state
 * text.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.Coupon;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import stub.server.ApiServer;

/**
 * ChooseCouponAct (the user's coupons, one at a time, expired ones refused) and what its result
 * does to the order's amount due in SelectPaymethodAct (request 300: use / cancel a coupon).
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCouponActTest {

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
		// Clears the logged-in user, so guestHasNoCoupons runs as a guest whatever order the tests
		// run in.
		App.getInstance().setUser(null);
	}

	/** Opens the coupon list as SelectPaymethodAct would, with the coupon already applied. */
	private static ChooseCouponAct choose(String cardpass) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChooseCouponAct.class);
		// The cardpass extra is the coupon already applied to the order; "" means none is applied.
		intent.putExtra("cardpass", cardpass);
		ChooseCouponAct act = Robolectric.buildActivity(ChooseCouponAct.class, intent).setup().get();
		// The wait ends on either layout, because the guest case finishes on the error layout
		// instead of the list.
		assertTrue(TestUtil.waitFor(() -> act.findViewById(R.id.lvwCoupon).getVisibility() == View.VISIBLE
				|| act.findViewById(R.id.ileNetError).getVisibility() == View.VISIBLE));
		return act;
	}

	private static void tapCoupon(ChooseCouponAct act, String cardpass) {
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.lvwCoupon)).getRefreshableView();
		for (int i = 0; i < act.coupons.size(); i++) {
			if (act.coupons.get(i).getCardpass().equals(cardpass)) {
				// List positions are offset by the header rows. A code that isn't in coupons
				// clicks nothing, and a code listed twice would be clicked once for each entry.
				int pos = i + list.getHeaderViewsCount();
				list.performItemClick(null, pos, list.getItemIdAtPosition(pos));
			}
		}
	}

	private static Intent back(ChooseCouponAct act) {
		act.findViewById(R.id.rltBackView).performClick();
		// Every back press checked here, including the one with no change, is expected to finish
		// with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		return shadowOf(act).getResultIntent();
	}

	private static String due(SelectPaymethodAct pay, Intent couponResult) {
		String before = ((TextView) pay.findViewById(R.id.btnPay)).getText().toString();
		shadowOf(pay).callOnActivityResult(300, Activity.RESULT_OK, couponResult);
		// The wait needs the content visible and the label changed. Its boolean is ignored, so if
		// nothing changes within ten seconds the old label is returned and the caller's
		// assertEquals reports it.
		TestUtil.waitFor(() -> pay.findViewById(R.id.svwContent).getVisibility() == View.VISIBLE
				&& !before.equals(((TextView) pay.findViewById(R.id.btnPay)).getText().toString()));
		return ((TextView) pay.findViewById(R.id.btnPay)).getText().toString();
	}

	@Test
	public void chooseUseAndCancelACoupon() {
		TicketsFixture.login(server);
		Intent payIntent = TicketsFixture.placeOrder(6, 1);
		String tradeno = ((Order) payIntent.getSerializableExtra("order")).getTradeno();
		// The amount comes from the store so the expected label can be computed. For example, an
		// amount of 45.5 with GW10001 applied gives "确认支付 ￥35.50".
		float amount = server.store().order(tradeno).getFloatValue("amount");
		SelectPaymethodAct pay = SelectPaymethodActTest.open(payIntent, SubmitOrderAct.class);

		ChooseCouponAct act = choose("");
		// A logged-in user is expected to get all three coupons, including the expired one.
		assertEquals(3, act.coupons.size());
		tapCoupon(act, "GW10003");
		assertEquals("此优惠券已过期，不能再做操作了哦~", ShadowToast.getTextOfLatestToast());
		tapCoupon(act, "GW10002");
		// GW10002 is tapped and then GW10001; the count below shows the second tap replaces the
		// first rather than adding to it.
		tapCoupon(act, "GW10001");
		int checked = 0;
		for (Coupon c : act.coupons) {
			checked += c.isChecked() ? 1 : 0;
		}
		assertEquals(1, checked);
		Intent use = back(act);
		assertEquals("useCard", use.getStringExtra("cardaction"));
		assertEquals("GW10001", use.getStringExtra("cardpass"));
		assertEquals(String.format("确认支付 ￥%.2f", amount - 10), due(pay, use));
		// The store records which order used the coupon under its "_tradeno" key.
		assertEquals(tradeno, server.store().coupons().stream().filter(c -> "GW10001".equals(c.getString("cardpass")))
				.findFirst().get().getString("_tradeno"));

		// unchecking the applied coupon cancels it
		act = choose("GW10001");
		// Opened with GW10001 as the applied coupon, tapping it unchecks it, so the result is a
		// cancel and the amount returns in full.
		tapCoupon(act, "GW10001");
		Intent cancel = back(act);
		assertEquals("cancelPayCard", cancel.getStringExtra("cardaction"));
		assertEquals(String.format("确认支付 ￥%.2f", amount), due(pay, cancel));

		// the server refuses an expired coupon: only the toast
		Intent expired = new Intent().putExtra("cardaction", "useCard").putExtra("cardpass", "GW10003");
		// The useCard result for the expired code goes straight to SelectPaymethodAct, skipping
		// the list's own check, so the server's refusal is what produces the toast.
		shadowOf(pay).callOnActivityResult(300, Activity.RESULT_OK, expired);
		assertTrue(TestUtil.waitFor(() -> "此优惠券已过期，不能再做操作了哦~".equals(ShadowToast.getTextOfLatestToast())));
		// The amount due stays at the full price because the refused coupon changed nothing.
		assertEquals(String.format("确认支付 ￥%.2f", amount), ((TextView) pay.findViewById(R.id.btnPay)).getText().toString());

		// leaving unchanged sends no action
		act = choose("");
		// Opening the list and going back without a tap yields a result with no cardaction at all.
		assertNull(back(act).getStringExtra("cardaction"));
	}

	@Test
	public void guestHasNoCoupons() {
		// No user is logged in, so the coupon request yields nothing.
		ChooseCouponAct act = choose("");
		assertTrue(act.coupons.isEmpty());
		assertEquals("哎哟~暂时木有可用优惠券哦~", ((TextView) act.findViewById(R.id.tvwNetErrorDesc)).getText().toString());
		// The empty state shows the error layout's text but keeps the activity open.
		assertFalse(act.isFinishing());
	}
}
