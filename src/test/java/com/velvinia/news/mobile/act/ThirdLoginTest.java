/*
 * Drives three login screens through Robolectric against an ApiServer that runs for the whole
 * class. Each test first trips the screen's input checks and reads the toast after every bad
 * click. It then reads the SMS code the server recorded, or hands the QQ return URL straight to
 * the WebView client. Last, it checks that App's login user and the user saved in AppPrefs agree
 * once the screen finishes with RESULT_OK.
 */
package com.velvinia.news.mobile.act;

import static com.velvinia.news.mobile.act.AccountSteps.awaitToast;
import static com.velvinia.news.mobile.act.AccountSteps.click;
import static com.velvinia.news.mobile.act.AccountSteps.text;
import static com.velvinia.news.mobile.act.AccountSteps.toast;
import static com.velvinia.news.mobile.act.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.util.AppPrefs;

import stub.server.ApiServer;

/** SMS quick login (FastLoginAct), QQ login (ThirdQQLoginAct) and ThirdPhoneLoginAct (opened by its Intent alone). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS reaches the https hosts of the API stand-in
public class ThirdLoginTest {

	/**
	 * Started before the first test and stopped after the last, so all tests share one server
	 * store; the two SMS tests use different phone numbers.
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

	@Test
	public void smsQuickLoginChecksCountsDownAndLogsIn() {
		Intent intent = new Intent(App.getInstance(), FastLoginAct.class).putExtra("key_code", 104);
		FastLoginAct act = Robolectric.buildActivity(FastLoginAct.class, intent).setup().get();
		click(act, R.id.btnGetRegCode);
		assertEquals("手机号码不能为空", toast());
		// Eleven digits but starting with 12, so the format check rejects it on more than length
		// alone.
		type(act, R.id.edtRegPhone, "12900000801");
		click(act, R.id.btnGetRegCode);
		assertEquals("请输入正确的手机号码", toast());
		// The phone is still invalid here, yet the toast names the empty code: the code is checked
		// before the phone format on this button.
		click(act, R.id.btnFastLogin);
		assertEquals("验证码不能为空", toast());
		type(act, R.id.edtRegPhone, "13900000801");
		click(act, R.id.btnGetRegCode);
		// The code request runs off the main thread, so the success toast is awaited rather than
		// read at once.
		awaitToast(act.getString(R.string.msg_code_suc));
		// While the countdown runs, the button's label reads like "59秒/60秒" and the button stays
		// disabled, so a second request cannot be sent.
		assertTrue(TestUtil.waitFor(() -> text(act, R.id.btnGetRegCode).endsWith("秒/60秒")));
		assertFalse(act.findViewById(R.id.btnGetRegCode).isEnabled());
		type(act, R.id.edtRegCode, "x00000");
		click(act, R.id.btnFastLogin);
		awaitToast("验证码错误");
		// Reads from the server's store the code it issued for this number, so the next click
		// sends a code the server accepts.
		type(act, R.id.edtRegCode, server.store().smsCode("13900000801", 3));
		click(act, R.id.btnFastLogin);
		// Login finishes asynchronously, so the test waits for the activity to finish before
		// reading its result.
		assertTrue(TestUtil.waitFor(act::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		User user = App.getInstance().getLoginUser();
		assertEquals("13900000801", user.getMobile());
		assertEquals(user.getUsercode(), AppPrefs.getUserData(act).getUsercode());
	}

	@Test
	public void qqLoginCatchesTheReturnUrlAndLogsIn() throws Exception {
		ThirdQQLoginAct act = Robolectric.buildActivity(ThirdQQLoginAct.class,
				new Intent(App.getInstance(), ThirdQQLoginAct.class)).setup().get();
		WebView web = act.findViewById(R.id.webView);
		String page = shadowOf(web).getLastLoadedUrl();
		// The WebView's first page is the activity's authUrl.
		assertEquals(act.authUrl, page);
		// The stand-in QQ page redirects to the app's return URL, as the WebView would follow it.
		HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
		// With redirects off, the 3xx answer's Location header is the URL a real WebView would go
		// to next.
		c.setInstanceFollowRedirects(false);
		String back = c.getHeaderField("Location");
		assertTrue(back, back.startsWith("http://m.film.example/Member/otherLogin"));
		// True means the client took over the return URL itself instead of letting the WebView
		// load it; that is the point where login starts.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back));
		assertTrue(TestUtil.waitFor(act::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals(act.getString(R.string.msg_login_suc), toast());
		User user = App.getInstance().getLoginUser();
		assertEquals(user.getUsercode(), AppPrefs.getUserData(act).getUsercode());
		assertEquals(user.getUsercode(), server.store().user(user.getUserName()).getString("usercode"));
	}

	@Test
	public void qqLoginWithAStaleTokenShowsTheRefusal() {
		ThirdQQLoginAct act = Robolectric.buildActivity(ThirdQQLoginAct.class,
				new Intent(App.getInstance(), ThirdQQLoginAct.class)).setup().get();
		WebView web = act.findViewById(R.id.webView);
		// The return URL with this mauth value is one the server refuses, so the activity finishes
		// without setting a login user.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, QqWebViewClient.RETURN_URL + "?mauth=used");
		assertTrue(TestUtil.waitFor(act::isFinishing));
		assertEquals("QQ授权已失效，请重新登录", toast());
		assertEquals(null, App.getInstance().getLoginUser());
	}

	@Test
	public void phoneLoginScreenChecksItsInputSendsACodeAndLogsIn() {
		// Opened with no extras at all, as the class comment notes.
		ThirdPhoneLoginAct act = Robolectric.buildActivity(ThirdPhoneLoginAct.class).setup().get();
		click(act, R.id.btnGetLoginCode);
		assertEquals("请输入手机号码", toast());
		type(act, R.id.edtLoginPhone, "1390000");
		click(act, R.id.btnGetLoginCode);
		assertEquals("请输入正确的手机号码", toast());
		// With a short phone and no code, the empty-code toast comes first. With a code typed, the
		// next click reports the bad phone instead.
		click(act, R.id.btnPhoneLogin);
		assertEquals("验证码不能为空", toast());
		type(act, R.id.edtLoginCode, "123456");
		click(act, R.id.btnPhoneLogin);
		assertEquals("手机号码输入错误，请重新输入", toast());
		type(act, R.id.edtLoginPhone, "13900000802");
		click(act, R.id.btnGetLoginCode);
		awaitToast("验证码已发送，请注意查收");
		// The code field still holds 123456 from the earlier check, and the server rejects it.
		click(act, R.id.btnPhoneLogin);
		awaitToast("验证码错误");
		type(act, R.id.edtLoginCode, server.store().smsCode("13900000802", 3));
		click(act, R.id.btnPhoneLogin);
		assertTrue(TestUtil.waitFor(act::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals("13900000802", App.getInstance().getLoginUser().getMobile());
		assertEquals("13900000802", AppPrefs.getUserData(act).getMobile());
	}
}
