/*
 * Drives the third tab of MainAct (MineFragment) against one ApiServer shared by the class. open()
 * selects city 1, builds MainAct, switches the FragmentTabHost to index 2 and idles the looper
 * before finding the fragment by tag. click() performs a click and pops the next started intent,
 * so each call sees only what that click started. One test checks the logged-out labels and which
 * entries first send the user to LoginAct, with which request code. The other seeds server data
 * for a logged-in user, checks the counts shown and then the reset after InfoAct answers.
 */
package com.velvinia.news.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.act.CollectionAct;
import com.velvinia.news.mobile.act.CommentListAct;
import com.velvinia.news.mobile.act.InfoAct;
import com.velvinia.news.mobile.act.LoginAct;
import com.velvinia.news.mobile.act.MainAct;
import com.velvinia.news.mobile.act.OrderPaidAct;
import com.velvinia.news.mobile.act.PendingPaymentAct;
import com.velvinia.news.mobile.act.SettingsAct;
import com.velvinia.news.mobile.dao.User;

import stub.server.ApiServer;

/**
 * The mine tab in MainAct against the API stand-in (test user 13800138000, usercode 100001).
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	/**
	 * Static so the class-level setup and teardown share one server for both tests.
	 */
	static ApiServer server;
	MainAct act;
	MineFragment mine;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	void open() {
		App.getInstance().setSelectedCity(RuntimeEnvironment.getApplication(), CinemaFragmentTest.city("1", "北京"));
		act = Robolectric.buildActivity(MainAct.class).setup().get();
		((FragmentTabHost) act.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Runs the tab switch's fragment transaction so the tag lookup below finds the fragment.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		mine = (MineFragment) act.getSupportFragmentManager().findFragmentByTag(act.getString(R.string.home_mine));
	}

	/** Clicks the entry and returns the screen it opened. */
	Intent click(int id) {
		mine.getView().findViewById(id).performClick();
		// Returns null when the click started nothing, so a caller reading its component throws
		// NullPointerException.
		return shadowOf(act).getNextStartedActivity();
	}

	static void assertScreen(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void loggedOutShowsNoneAndEntriesAskForLogin() {
		open();
		assertEquals(act.getString(R.string.mine_none), mine.nameView.getText().toString());
		assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.lltUnsignUser).getVisibility());
		assertEquals(View.GONE, mine.vipView.getVisibility());
		assertEquals("0", mine.paidOrderView.getText().toString());
		// Each pair is an entry view id and the key_code expected on the LoginAct intent it starts
		// when nobody is logged in.
		int[][] loginFirst = { { R.id.rltAvatar, 104 }, { R.id.rltAllTicket, 102 }, { R.id.rltComment, 103 } };
		for (int[] entry : loginFirst) {
			Intent login = click(entry[0]);
			assertScreen(LoginAct.class, login);
			// -1 is not one of the codes, so a missing extra fails.
			assertEquals(entry[1], login.getIntExtra("key_code", -1));
		}
		// The plain login button carries no request code.
		assertFalse(click(R.id.btnLogin).hasExtra("key_code"));
		// These three entries open their screens directly even when logged out.
		assertScreen(PendingPaymentAct.class, click(R.id.rltPayment));
		assertScreen(CollectionAct.class, click(R.id.rltCollection));
		assertScreen(SettingsAct.class, click(R.id.rltSettings));
	}

	@Test
	public void loggedInShowsNameVipAndServerCountsAndLogoutResets() {
		JSONObject stored = server.store().user("13800138000");
		// The expected comment count comes from the server's seed data for uid 100001, not from a
		// fixed number.
		long comments = server.store().comments().stream().filter(c -> "100001".equals(c.getString("uid"))).count();
		// Adds one paid order owned by user 100001, so the paid count should read 1 while the
		// new-order count stays 0.
		server.store().orders().add(JSONObject.parseObject("{\"tradeno\":\"T-mine\",\"_owner\":\"u:100001\",\"status\":\"paid\"}"));
		User user = JSON.toJavaObject(stored, User.class);
		// The VIP flag "1" is what makes vipView visible.
		user.setM1905_vip("1");
		App.getInstance().setUser(user);
		open();
		// Waits because the counts arrive asynchronously from the server.
		assertTrue(TestUtil.waitFor(() -> "1".equals(mine.paidOrderView.getText().toString())));
		assertEquals(String.valueOf(comments), mine.commentView.getText().toString());
		assertEquals("0", mine.newOrderView.getText().toString());
		assertEquals(stored.getString("nickname"), mine.nameView.getText().toString());
		assertEquals(View.VISIBLE, mine.vipView.getVisibility());
		assertScreen(OrderPaidAct.class, click(R.id.rltAllTicket));
		Intent list = click(R.id.rltComment);
		assertScreen(CommentListAct.class, list);
		assertEquals("100001", list.getStringExtra("usercode"));
		Intent info = click(R.id.rltAvatar);
		assertScreen(InfoAct.class, info);
		// InfoAct logs out and answers RESULT_OK
		App.getInstance().setUser(null);
		// The user is cleared first, so when the fragment handles RESULT_OK for the InfoAct intent
		// it shows the logged-out name and a paid count of 0.
		shadowOf(act).receiveResult(info, Activity.RESULT_OK, null);
		assertTrue(TestUtil.waitFor(() -> act.getString(R.string.mine_none).equals(mine.nameView.getText().toString())));
		assertEquals("0", mine.paidOrderView.getText().toString());
	}
}
