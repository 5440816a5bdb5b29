/*
 * Drives AllOrderAct under Robolectric against an ApiServer started once for the class. The test
 * first builds the server data through TicketsFixture: one order marked paid with status success,
 * and one left pending. It then opens the screen and waits on the main looper for the tab labels
 * and both list fragments to fill from the server's answers. Next it follows the pending row's pay
 * button into SubmitOrderNewAct and checks the unpaid outcome. Finally it marks that order paid in
 * the store and hands the screen a result message, then waits for the order-state request to
 * finish.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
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
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import stub.server.ApiServer;

/**
 * AllOrderAct: the two tabs with the counts from the server, the issued orders (OkOrderFragment)
 * and the pending ones with their countdown (PayOrderFragment), whose "去支付" opens the Alipay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AllOrderActTest {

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
		// Clears the user that TicketsFixture.login put on App, so the next test starts as a
		// guest.
		App.getInstance().setUser(null);
	}

	private static ListView list(AllOrderAct act, int id) {
		// PullToRefreshListView wraps the real ListView; the adapter, header and footer counts
		// asserted below are all read from that inner list.
		return ((PullToRefreshListView) act.findViewById(id)).getRefreshableView();
	}

	@Test
	public void tabsWithCounts() {
		TicketsFixture.login(server);
		String issued = ((Order) TicketsFixture.placeOrder(1, 1).getSerializableExtra("order")).getTradeno();
		// Marking the first order paid and then setting its status to success is what moves it
		// into the issued tab; the second order gets neither, so each tab should count exactly 1.
		server.store().markPaid(issued, "aliwapPay");
		server.store().setOrderStatus(issued, "success");
		String pending = ((Order) TicketsFixture.placeOrder(1, 1).getSerializableExtra("order")).getTradeno();

		AllOrderAct act = Robolectric.buildActivity(AllOrderAct.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AllOrderAct.class)).setup().get();
		RadioButton ok = (RadioButton) act.findViewById(R.id.rbnOrderOK);
		RadioButton pay = (RadioButton) act.findViewById(R.id.rbnOrderPay);
		// The labels change only when the count answer arrives, so the test waits on the first
		// one. It then reads the second without waiting, which means both are expected to be set
		// together.
		assertTrue(TestUtil.waitFor(() -> "已支付(1)".equals(ok.getText().toString())));
		assertEquals("待支付(1)", pay.getText().toString());

		ListView okList = list(act, R.id.ptrOrderOK);
		// A list with header or footer rows counts those rows in its adapter. The count must
		// therefore exceed headers plus footers before any order row exists; for example, one
		// header and one order give 2 > 1.
		assertTrue(TestUtil.waitFor(() -> okList.getAdapter() != null && okList.getAdapter().getCount() > okList.getHeaderViewsCount()
				+ okList.getFooterViewsCount()));
		// Position getHeaderViewsCount() is the first data row, built fresh here because no
		// convertView is passed.
		TextView no = (TextView) okList.getAdapter().getView(okList.getHeaderViewsCount(), null, okList).findViewById(R.id.tvwOrderNo);
		assertEquals(issued, no.getText().toString());

		pay.performClick();
		// Page 0 holds the issued orders, so clicking the pending tab must switch the pager to
		// page 1.
		assertEquals(1, ((ViewPager) act.findViewById(R.id.vprOrder)).getCurrentItem());
		ListView payList = list(act, R.id.ptrOrderNew);
		assertTrue(TestUtil.waitFor(() -> payList.getAdapter() != null && payList.getAdapter().getCount() > payList.getHeaderViewsCount()
				+ payList.getFooterViewsCount()));
		android.view.View row = payList.getAdapter().getView(payList.getHeaderViewsCount(), null, payList);
		assertEquals(pending, ((TextView) row.findViewById(R.id.tvwOrderNo)).getText().toString());
		// Only the prefix is compared, because the remaining time keeps counting down.
		assertTrue(((TextView) row.findViewById(R.id.tvwRemainTime)).getText().toString().startsWith("剩余时间："));
		assertEquals("去支付", ((TextView) row.findViewById(R.id.btnRebuy)).getText().toString());

		// 去支付: the Alipay screen; the Alipay stand-in answers unpaid, so the pending list follows
		row.findViewById(R.id.btnRebuy).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(SubmitOrderNewAct.class.getName(), next.getComponent().getClassName());
		// The activity is built from the very intent the pay button started, so it carries the
		// pending order.
		SubmitOrderNewAct alipay = Robolectric.buildActivity(SubmitOrderNewAct.class, next).setup().get();
		((CheckBox) alipay.findViewById(R.id.chkPaymethodWap)).setChecked(true);
		alipay.findViewById(R.id.btnPay).performClick();
		// peek leaves the started intent in place, so getNextStartedActivity two lines down can
		// still take it.
		assertTrue(TestUtil.waitFor(() -> shadowOf(alipay).peekNextStartedActivity() != null));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(PendingPaymentNewAct.class.getName(), shadowOf(alipay).getNextStartedActivity().getComponent().getClassName());
		// After the failed payment the stored order is still in its initial "new" status.
		assertEquals("new", server.store().order(pending).getString("status"));

		// paid (marked by the test, with Alipay's 9000 handed to the screen): the order-state answer reaches the request
		server.store().markPaid(pending, "aliwapPay");
		// Message what 1 with resultStatus 9000 goes straight to payHandler. Because the store now
		// marks the order paid, the follow-up order-state request should get a paid answer.
		alipay.payHandler.obtainMessage(1, "resultStatus={9000};memo={};result={}").sendToTarget();
		// State 1 is the same value AccountSteps waits for on LoginTask before reading its result.
		assertTrue(TestUtil.waitFor(() -> alipay.orderApi.getState() == 1));
	}
}
