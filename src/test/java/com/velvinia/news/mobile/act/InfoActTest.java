/*
 * Logs a user in on the local API server through AccountSteps, opens InfoAct and follows its rows
 * into the screens they start for result 201. Each opened screen is built from the captured
 * Intent. Each form test walks a table of bad inputs and asserts the toast for each, then submits
 * valid input. The change is then checked in App's login user, the user saved in AppPrefs and the
 * server's stored account. Each test logs in with its own phone number.
 */
package com.velvinia.news.mobile.act;

import static com.velvinia.news.mobile.act.AccountSteps.awaitToast;
import static com.velvinia.news.mobile.act.AccountSteps.click;
import static com.velvinia.news.mobile.act.AccountSteps.login;
import static com.velvinia.news.mobile.act.AccountSteps.opened;
import static com.velvinia.news.mobile.act.AccountSteps.text;
import static com.velvinia.news.mobile.act.AccountSteps.toast;
import static com.velvinia.news.mobile.act.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.util.AppPrefs;

import stub.server.ApiServer;

/** Profile (InfoAct), log out and the screens its rows open, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoActTest {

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

	/** InfoAct as LoginAct (key 104) opens it. */
	private static InfoAct openInfo() {
		// The Intent has no extras, so InfoAct takes the user from the state that login() leaves
		// behind.
		return Robolectric.buildActivity(InfoAct.class, new Intent(App.getInstance(), InfoAct.class)).setup().get();
	}

	/** Clicks an InfoAct row and builds the screen it opened for result 201. */
	private static <T extends Activity> T openRow(InfoAct info, int row, Class<T> screen) {
		// Each row must start its screen for result with request code 201; the screen is then
		// built from that same Intent.
		click(info, row);
		IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		assertEquals(201, next.requestCode);
		return Robolectric.buildActivity(screen, next.intent).setup().get();
	}

	@Test
	public void profileShowsUserRefreshesOnReturnAndLogsOut() {
		User user = login(server, "13900000101", "abc12345");
		InfoAct info = openInfo();
		assertEquals(user.getNickName(), text(info, R.id.tvwNickName));
		// The bound phone is masked: for 13900000101 the first three and last four digits stay and
		// the middle four become asterisks.
		assertEquals("139****0101", text(info, R.id.tvwBindPhone));
		// The blurred background is set asynchronously, so it is polled.
		assertTrue("blurred avatar behind the header", TestUtil.waitFor(() -> info.backgroundView.getBackground() != null));
		click(info, R.id.ileInfoUpass);
		assertEquals(ModifyPasswordAct.class.getName(), opened(info));

		click(info, R.id.rltNickName);
		IntentForResult nick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(ModifyNickNameAct.class.getName(), nick.intent.getComponent().getClassName());
		// The in-memory user is changed before RESULT_OK is delivered. The new nickname showing
		// after the looper idles shows that InfoAct reads the user again on return.
		user.setNickName("改过的昵称");
		shadowOf(info).receiveResult(nick.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("改过的昵称", text(info, R.id.tvwNickName));

		// Logging out asks for confirmation, and the left dialog button confirms. The activity
		// then finishes with RESULT_OK, and neither App nor AppPrefs holds a user.
		click(info, R.id.btnLoginOff);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogLeft).performClick();
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertNull(App.getInstance().getLoginUser());
		assertNull(AppPrefs.getUserData(info));
	}

	@Test
	public void bindPhoneChecksAndBindsWithTheSmsCode() {
		User user = login(server, "13900000201", "abc12345");
		// With the mobile cleared, the phone row opens BindPhoneAct; the next test keeps the
		// number and gets ModifyPhoneAct.
		user.setMobile("");
		BindPhoneAct bind = openRow(openInfo(), R.id.rltBindPhone, BindPhoneAct.class);
		// The checks run in this order: empty phone; a ten-digit number refused when a code is
		// requested; a valid number whose code request succeeds and disables the button; a missing
		// password; and a wrong code refused by the server.
		click(bind, R.id.btnBind);
		assertEquals("手机号码不能为空", toast());
		type(bind, R.id.edtBindPhone, "1390000020");
		click(bind, R.id.btnGetBindCode);
		assertEquals("手机号码输入错误，请重新输入", toast());
		type(bind, R.id.edtBindPhone, "13900000202");
		click(bind, R.id.btnGetBindCode);
		awaitToast(bind.getString(R.string.msg_code_suc));
		assertFalse(bind.findViewById(R.id.btnGetBindCode).isEnabled());
		type(bind, R.id.edtBindCode, "000000");
		click(bind, R.id.btnBind);
		assertEquals("登录密码不能为空", toast());
		type(bind, R.id.edtLoginUpass, "abc12345");
		click(bind, R.id.btnBind);
		awaitToast("验证码错误");
		// The code that was actually sent is read from the server's store.
		type(bind, R.id.edtBindCode, server.store().smsCode("13900000202", 2));
		click(bind, R.id.btnBind);
		assertTrue(TestUtil.waitFor(bind::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		assertEquals("13900000202", App.getInstance().getLoginUser().getMobile());
		assertEquals("13900000202", AppPrefs.getUserData(bind).getMobile());
		assertEquals("13900000202", server.store().user(user.getUserName()).getString("mobile"));
	}

	@Test
	public void modifyPhoneRefusesTheSameNumberRetriesAndBindsTheNewOne() {
		login(server, "13900000301", "abc12345");
		ModifyPhoneAct modify = openRow(openInfo(), R.id.rltBindPhone, ModifyPhoneAct.class);
		type(modify, R.id.edtBindNewPhone, "13900000301");
		click(modify, R.id.btnGetBindCode);
		assertEquals("新手机号码不能与原号码相同", toast());
		type(modify, R.id.edtBindNewPhone, "13900000302");
		// The previous value is saved and put back once the failure toast has shown, so the retry
		// reaches the server.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // the code request fails: the button offers a retry
		click(modify, R.id.btnGetBindCode);
		awaitToast(modify.getString(R.string.msg_code_failed));
		System.setProperty("http.proxyPort", port);
		assertEquals(modify.getString(R.string.bind_code_get_retry), text(modify, R.id.btnGetBindCode));
		click(modify, R.id.btnGetBindCode);
		awaitToast(modify.getString(R.string.msg_code_suc));
		type(modify, R.id.edtBindCode, server.store().smsCode("13900000302", 2));
		type(modify, R.id.edtLoginUpass, "abc12345");
		click(modify, R.id.btnBind);
		assertTrue(TestUtil.waitFor(modify::isFinishing));
		assertEquals("13900000302", App.getInstance().getLoginUser().getMobile());
		assertEquals("13900000302", AppPrefs.getUserData(modify).getMobile());
	}

	@Test
	public void modifyPasswordRulesThenServerCheckThenStoredPassword() {
		User user = login(server, "13900000401", "abc12345");
		ModifyPasswordAct act = openRow(openInfo(), R.id.ileInfoUpass, ModifyPasswordAct.class);
		String rule = "至少包含字母和数字，6-20位，区分大小写";
		// Each row holds the old, new and confirm values and the expected toast. The checks run in
		// order: old required, new required, the format rule, reuse of the old password, confirm
		// required, and then a mismatch. The format rule rejects a three-character value, one with
		// no digits, and a six-character value made of CJK characters and digits.
		String[][] cases = {
				{"", "xyz98765", "xyz98765", "请输入原密码"},
				{"abc12345", "", "", "新密码不能为空"},
				{"abc12345", "xy9", "xy9", rule},
				{"abc12345", "xyzabcde", "xyzabcde", rule},
				{"abc12345", "密码密码12", "密码密码12", rule},
				{"abc12345", "abc12345", "abc12345", "您已使用过该密码，请重新输入"},
				{"abc12345", "xyz98765", "", "确认密码不能为空"},
				{"abc12345", "xyz98765", "xyz98766", "两次密码输入不一致，请重新输入"}};
		for (String[] c : cases) {
			type(act, R.id.edtOldUpass, c[0]);
			type(act, R.id.edtNewUpass, c[1]);
			type(act, R.id.edtConfirmUpass, c[2]);
			click(act, R.id.btnModifyPass);
			assertEquals(c[3], toast());
		}
		// Only the old and confirm fields are retyped; the new field keeps "xyz98765" from the
		// last case. A wrong old password is refused by the server before the correct one is
		// accepted.
		type(act, R.id.edtOldUpass, "wrong123");
		type(act, R.id.edtConfirmUpass, "xyz98765");
		click(act, R.id.btnModifyPass);
		awaitToast("原密码错误");
		type(act, R.id.edtOldUpass, "abc12345");
		click(act, R.id.btnModifyPass);
		assertTrue(TestUtil.waitFor(act::isFinishing));
		assertEquals("xyz98765", App.getInstance().getLoginUser().getUserPass());
		assertEquals("xyz98765", AppPrefs.getUserData(act).getUserPass());
		// The server keeps the password under the "_password" field.
		assertEquals("xyz98765", server.store().user(user.getUserName()).getString("_password"));
	}

	@Test
	public void nicknameRulesThenSaved() {
		User user = login(server, "13900000501", "abc12345");
		ModifyNickNameAct act = openRow(openInfo(), R.id.rltNickName, ModifyNickNameAct.class);
		assertEquals("当前昵称：" + user.getNickName(), ((EditText) act.findViewById(R.id.edtNickName)).getHint().toString());
		// An empty nickname, a three-character one and a six-character all-CJK one fail on
		// emptiness and length; the CJK value gets the length message although it has six
		// characters. "abc-def" has a valid length but is refused on format. The accepted value
		// mixes CJK, an underscore and ASCII letters.
		String[][] cases = {{"", "用户昵称不能为空"}, {"abc", "用户昵称长度6-15位字符"},
				{"六个汉字太长", "用户昵称长度6-15位字符"}, {"abc-def", "用户昵称格式不正确"}};
		for (String[] c : cases) {
			type(act, R.id.edtNickName, c[0]);
			click(act, R.id.btnModify);
			assertEquals(c[1], toast());
		}
		type(act, R.id.edtNickName, "新昵称_ab");
		click(act, R.id.btnModify);
		assertTrue(TestUtil.waitFor(act::isFinishing));
		assertEquals("新昵称_ab", App.getInstance().getLoginUser().getNickName());
		assertEquals("新昵称_ab", AppPrefs.getUserData(act).getNickName());
		assertEquals("新昵称_ab", server.store().user(user.getUserName()).getString("nickname"));
	}
}
