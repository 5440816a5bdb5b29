/*
 * Opens LoginAct with a key_code extra that names where a successful login should lead. Each test
 * then logs in against the class's local API server and inspects the activity started next. Login
 * completes asynchronously, so logIn waits for the activity to finish before reading the started
 * Intent. Other tests check the field validation order, the Weibo path, and the links to the other
 * login screens, whose RESULT_OK also leads on by key_code.
 */
package com.velvinia.news.mobile.act;

import static com.velvinia.news.mobile.act.AccountSteps.awaitToast;
import static com.velvinia.news.mobile.act.AccountSteps.click;
import static com.velvinia.news.mobile.act.AccountSteps.text;
import static com.velvinia.news.mobile.act.AccountSteps.toast;
import static com.velvinia.news.mobile.act.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.util.AccessTokenKeeper;

import stub.server.ApiServer;

/** Password and Weibo login on LoginAct, and where it goes after a login, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

	/**
	 * Started once before the class and stopped after it.
	 */
	static ApiServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	private static LoginAct open(Intent intent) {
		return Robolectric.buildActivity(LoginAct.class, intent).setup().get();
	}

	/**
	 * key_code selects the screen opened after login; with 104 it is InfoAct.
	 */
	private static Intent loginIntent(int keyCode) {
		return new Intent(App.getInstance(), LoginAct.class).putExtra("key_code", keyCode);
	}

	/** Logs in with the seeded account and returns the screen LoginAct opened, if any. */
	private static Intent logIn(LoginAct act) {
		type(act, R.id.edtUname, "13800138000");
		type(act, R.id.edtUpass, "abc12345");
		click(act, R.id.btnLogin);
		assertTrue(TestUtil.waitFor(act::isFinishing));
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void passwordLoginStoresTheUserAndTheNextStartRestoresIt() {
		Intent next = logIn(open(loginIntent(104)));
		assertEquals(InfoAct.class.getName(), next.getComponent().getClassName());
		assertEquals(App.getInstance().getString(R.string.msg_login_suc), toast());
		// Clearing App's user and calling init() imitates a fresh start. The user, password
		// included, comes back from what the login saved, and a new LoginAct pre-fills the user
		// name.
		App.getInstance().setUser(null);
		App.getInstance().init();
		User user = App.getInstance().getLoginUser();
		assertEquals("100001", user.getUsercode());
		assertEquals("abc12345", user.getUserPass());
		assertEquals("13800138000", text(open(loginIntent(104)), R.id.edtUname));
	}

	@Test
	public void keyCodeOpensTheScreenTheCallerAskedFor() {
		// Each row pairs a key code with the expected screen, where null means nothing is started.
		// After login, 103 passes on the user code and 105 passes on the movie id given to
		// LoginAct. Each iteration opens a new LoginAct with the same seeded account.
		Object[][] routes = {{101, PendingPaymentAct.class}, {102, OrderPaidAct.class}, {103, CommentListAct.class},
				{105, SubmitOrderAct.class}, {106, null}};
		for (Object[] r : routes) {
			Intent next = logIn(open(loginIntent((Integer) r[0]).putExtra("movieid", 7)));
			assertEquals(r[1] == null ? null : ((Class<?>) r[1]).getName(), next == null ? null : next.getComponent().getClassName());
			if (next != null && (Integer) r[0] == 103) {
				assertEquals("100001", next.getStringExtra("usercode"));
			} else if (next != null && (Integer) r[0] == 105) {
				assertEquals(7, next.getIntExtra("movieid", 0));
			}
		}
	}

	@Test
	public void emptyFieldsAndServerRefusalAreShown() {
		LoginAct act = open(loginIntent(104));
		// The user name is checked before the password. After the server refuses, the button text
		// returns to the login label and no user is stored.
		click(act, R.id.btnLogin);
		assertEquals("用户名不能为空", toast());
		type(act, R.id.edtUname, "13800138000");
		click(act, R.id.btnLogin);
		assertEquals("密码不能为空", toast());
		type(act, R.id.edtUpass, "wrong999");
		click(act, R.id.btnLogin);
		awaitToast("用户名或密码错误");
		assertEquals(act.getString(R.string.login_btn_n), text(act, R.id.btnLogin));
		assertNull(App.getInstance().getLoginUser());
	}

	@Test
	public void weiboLoginRunsTheAppsWeiboRequest() {
		LoginAct act = open(loginIntent(104));
		// The Weibo flow completes without any screen in the test. The saved token's uid gets a
		// "wb_" prefix to form the user name, and key 104 leads on to InfoAct.
		click(act, R.id.lltThirdSina);
		assertTrue(TestUtil.waitFor(act::isFinishing));
		assertEquals(act.getString(R.string.msg_login_suc), toast());
		assertEquals("weibo-standin-1", AccessTokenKeeper.readAccessToken(act).getUid());
		User user = App.getInstance().getLoginUser();
		assertEquals("wb_weibo-standin-1", user.getUserName());
		assertEquals(InfoAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void linksOpenTheOtherLoginScreensAndTheirResultNavigates() {
		LoginAct act = open(loginIntent(104));
		// Each row holds the view to click, the screen started for result and its request code.
		// Find-password uses -1, which under Android's rules means no result is delivered back.
		Object[][] links = {{R.id.btnFunc, RegistAct.class, 99}, {R.id.tvwFindPass, FindPasswordAct.class, -1},
				{R.id.lltThirdQQ, ThirdQQLoginAct.class, 11}, {R.id.tvwFastLogin, FastLoginAct.class, 98}};
		IntentForResult last = null;
		for (Object[] l : links) {
			click(act, (Integer) l[0]);
			last = shadowOf(act).getNextStartedActivityForResult();
			assertEquals(((Class<?>) l[1]).getName(), last.intent.getComponent().getClassName());
			assertEquals(l[2], last.requestCode);
		}
		// Only the last Intent, the fast-login one, is checked to carry key_code 104 on to the
		// opened screen.
		assertEquals(104, last.intent.getIntExtra("key_code", 0));
		// A user is logged in as the opened screen would have done. RESULT_OK for that Intent then
		// makes LoginAct finish and start InfoAct, the target of key 104.
		AccountSteps.login(server, "13900000901", "abc12345");
		shadowOf(act).receiveResult(last.intent, Activity.RESULT_OK, null);
		assertTrue(act.isFinishing());
		assertEquals(InfoAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
