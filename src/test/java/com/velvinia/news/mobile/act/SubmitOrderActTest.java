package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.dao.Seat;
import com.velvinia.news.mobile.dao.TicketInfo;
import com.velvinia.news.mobile.util.DeviceUtil;

import android.content.Intent;
import android.widget.TextView;

import stub.server.ApiServer;

/**
 * SubmitOrderAct as ChooseTicketsAct opens it: the order summary, the phone checks, a guest's uuid
 * fetched first, the order created on the server holding its seats, then SelectPaymethodAct; a seat
 * already held is refused by the server and shows as sold on the seat map.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActTest {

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
	public void guestOrderHoldsSeats() {
		Intent choose = TicketsFixture.chooseSeats(3, 2);
		@SuppressWarnings("unchecked")
		List<Seat> seats = (List<Seat>) choose.getSerializableExtra("seats");
		SubmitOrderAct act = Robolectric.buildActivity(SubmitOrderAct.class, choose).setup().get();
		assertEquals("2张", ((TextView) act.findViewById(R.id.tvwTickets)).getText().toString());
		assertEquals("(含服务费4.0元)", ((TextView) act.findViewById(R.id.tvwOrderPriceDesc)).getText().toString());
		// a guest without a device uuid gets one from the server first
		assertTrue(TestUtil.waitFor(() -> !android.text.TextUtils.isEmpty(DeviceUtil.getDeviceUid(act))));

		assertNull(TicketsFixture.submit(act, ""));
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(TicketsFixture.submit(act, "1234567"));
		assertEquals("手机号码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());

		Intent pay = TicketsFixture.submit(act, "13912345678");
		assertEquals(SelectPaymethodAct.class.getName(), pay.getComponent().getClassName());
		Order order = (Order) pay.getSerializableExtra("order");
		JSONObject stored = server.store().order(order.getTradeno());
		assertEquals("new", stored.getString("status"));
		int infoid = stored.getIntValue("_infoid");
		for (Seat s : seats) {
			assertTrue(server.store().seatTaken(infoid, s.rowid, s.column));
		}

		// the same seats again: the server refuses them; a fee of 2.5 a ticket is sent as shown
		((TicketInfo) choose.getSerializableExtra("ticket")).setServicefee(2.5f);
		AppConfig.debugEnabled = true;
		SubmitOrderAct again = Robolectric.buildActivity(SubmitOrderAct.class, choose).setup().get();
		assertEquals("(含服务费5.0元)", ((TextView) again.findViewById(R.id.tvwOrderPriceDesc)).getText().toString());
		assertNull(TicketsFixture.submit(again, "13912345678"));
		AppConfig.debugEnabled = false;
		assertTrue(ShadowToast.getTextOfLatestToast().contains("已被占用"));
		assertTrue(ShadowLog.getLogsForTag("velvinia").stream().anyMatch(l -> l.msg.contains("&servicefee=2.5&")));

		// and the seat map shows them sold: tapping one chooses nothing
		com.velvinia.news.mobile.dao.Movie movie = TicketsFixture.firstMovie();
		ChooseTicketsAct map = Robolectric.buildActivity(ChooseTicketsAct.class,
				TicketsFixture.bookIntent(movie, TicketsFixture.firstShow(movie))).setup().get();
		TicketsFixture.awaitSeats(map);
		int col = 0;
		while (map.seatGrid[3][col] == null || map.seatGrid[3][col].status != 0) {
			col++;
		}
		TicketsFixture.tap(map, 3, col);
		assertTrue(map.selectedSeats.isEmpty());
		assertEquals(Integer.valueOf(1), order.getSourceid());
	}

}
