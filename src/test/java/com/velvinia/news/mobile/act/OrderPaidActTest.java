/*
 * Opens OrderPaidAct first as a guest, who is refused, and then as the user TicketsFixture logs
 * in. One order is placed and then moved through paid, success and refund in the stub server's
 * store. A fresh OrderPaidAct is opened after each change, and the status of its first row is
 * read. logout() runs after each test, so other tests start without a user.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import stub.server.ApiServer;

/**
 * OrderPaidAct: refuses guests; lists the user's orders once test code has marked one paid
 * (出票中), then issued (取票码) and refunded (已返款).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPaidActTest {

	/**
	 * Started before the class's tests and stopped after them. Its store is changed directly to
	 * move the order through statuses.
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
		App.getInstance().setUser(null);
	}

	private static OrderPaidAct open() {
		return Robolectric.buildActivity(OrderPaidAct.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderPaidAct.class)).setup().get();
	}

	/** The paid-status line of the list's first row once the list has loaded. */
	static String firstRowStatus(OrderPaidAct act) {
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.reLvwOrder)).getRefreshableView();
		// Waits until the adapter holds at least one row besides headers and footers.
		assertTrue(TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
				+ list.getFooterViewsCount()));
		// Builds the first data row straight from the adapter, so its status can be read without
		// any layout pass.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(R.id.tv_paid_status)).getText().toString();
	}

	@Test
	public void paidOrdersOfTheUser() {
		OrderPaidAct guest = open();
		assertEquals("请先登录后，再查看", ShadowToast.getTextOfLatestToast());
		assertTrue(guest.isFinishing());

		TicketsFixture.login(server);
		// placeOrder(2, 1) returns an intent whose "order" extra carries the trade number.
		String tradeno = ((Order) TicketsFixture.placeOrder(2, 1).getSerializableExtra("order")).getTradeno();
		// markPaid returns true once the store has recorded the payment.
		assertTrue(server.store().markPaid(tradeno, "aliwapPay"));
		assertEquals("正在出票，请稍等", firstRowStatus(open()));
		server.store().setOrderStatus(tradeno, "success");
		// The expected code comes from the order's tikectpass field in the store, spelled that
		// way.
		assertEquals("取票码：" + server.store().order(tradeno).getString("tikectpass"), firstRowStatus(open()));
		server.store().setOrderStatus(tradeno, "refund");
		assertEquals("已返款", firstRowStatus(open()));
	}
}
