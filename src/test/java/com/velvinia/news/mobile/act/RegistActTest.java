/*
 * Exercises RegistAct and FindPasswordAct through the AccountSteps helpers, starting each activity
 * with its own intent. Rules that are checked on the device are asserted right after the click.
 * Steps that go to the server are polled with TestUtil.waitFor: asking for a code, the
 * already-registered or unregistered answer, the wrong-code answer and the final register or
 * reset. The SMS code for the last step is read from the server's store, so the test types exactly
 * what the server issued. After success, each test checks that the store now holds the typed
 * password for that number.
 */
package com.velvinia.news.mobile.act;

import static com.velvinia.news.mobile.act.AccountSteps.awaitToast;
import static com.velvinia.news.mobile.act.AccountSteps.click;
import static com.velvinia.news.mobile.act.AccountSteps.opened;
import static com.velvinia.news.mobile.act.AccountSteps.text;
import static com.velvinia.news.mobile.act.AccountSteps.toast;
import static com.velvinia.news.mobile.act.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;

import stub.server.ApiServer;

/** Register (RegistAct) and find password (FindPasswordAct), as LoginAct opens them, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS reaches the https hosts of the API stand-in
public class RegistActTest {

	static ApiServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/** The message RegistAct shows in its popup under the title bar. */
	private static String message(RegistAct act) {
		return ((TextView) act.messagePopup.getContentView().findViewById(R.id.tvwMessage)).getText().toString();
	}

	/**
	 * All three fields are typed again on every call, so each case fully replaces the previous
	 * input. The agreement checkbox is left as it is.
	 */
	private static void fill(RegistAct act, String phone, String code, String password) {
		type(act, R.id.edtRegPhone, phone);
		type(act, R.id.edtRegCode, code);
		type(act, R.id.edtRegUpass, password);
		click(act, R.id.btnRegist);
	}

	/**
	 * The message is read right after the click, so this helper only fits rules answered without
	 * waiting for the server.
	 */
	private static void register(RegistAct act, String phone, String code, String password, String expected) {
		fill(act, phone, code, password);
		assertEquals(expected, message(act));
	}

	@Test
	public void registerChecksRulesAndAgreementThenRegisters() {
		RegistAct act = Robolectric.buildActivity(RegistAct.class, new Intent(App.getInstance(), RegistAct.class)).setup().get();
		// Asking for a code with an empty phone field must be refused at once, before any request
		// is made.
		click(act, R.id.btnGetRegCode);
		assertEquals("手机号码不能为空", message(act));
		type(act, R.id.edtRegPhone, "13800138000");
		click(act, R.id.btnGetRegCode);
		// This number must already be registered on the server. The answer comes back
		// asynchronously, so the popup text is polled.
		assertTrue(TestUtil.waitFor(() -> "该手机号已注册".equals(message(act))));
		String rule = "至少包含字母和数字，6-20位，区分大小写";
		// The cases follow the order of the checks. The first is an empty phone, then a 10-digit
		// phone, an empty code and an empty password. The last three break the password rule as
		// too short, letters only and digits only. In each case the earlier fields are valid, so
		// exactly one rule fails.
		register(act, "", "1", "abc12345", "请输入手机号码");
		register(act, "1390000060", "1", "abc12345", "手机号码输入错误，请重新输入");
		register(act, "13900000601", "", "abc12345", "验证码不能为空");
		register(act, "13900000601", "1", "", "密码不能为空");
		register(act, "13900000601", "1", "ab12", rule);
		register(act, "13900000601", "1", "abcdefgh", rule);
		register(act, "13900000601", "1", "12345678", rule);
		((CheckBox) act.findViewById(R.id.chkProtocol)).setChecked(false);
		// This input passes every field rule, so only the unchecked agreement can produce the
		// message.
		register(act, "13900000601", "1", "abc12345", "请查阅服务协议并同意");
		((CheckBox) act.findViewById(R.id.chkProtocol)).setChecked(true);

		click(act, R.id.btnGetRegCode);
		assertTrue(TestUtil.waitFor(() -> act.getString(R.string.msg_code_suc).equals(message(act))));
		// After a code is sent, the button text turns into a countdown with a 60-second total.
		assertTrue(TestUtil.waitFor(() -> text(act, R.id.btnGetRegCode).endsWith("秒/60秒")));
		// The code passes the device checks but is not the issued one, so the refusal has to come
		// from the server.
		fill(act, "13900000601", "x00000", "abc12345");
		assertTrue(TestUtil.waitFor(() -> "验证码错误".equals(message(act))));
		// The server store supplies the code it issued for this number, so the registration
		// succeeds and the activity finishes with RESULT_OK.
		fill(act, "13900000601", server.store().smsCode("13900000601", 1), "abc12345");
		assertTrue(TestUtil.waitFor(act::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals(act.getString(R.string.regist_succeed), toast());
		assertEquals("abc12345", server.store().user("13900000601").getString("_password"));
	}

	@Test
	public void protocolLinkOpensTheServiceAgreement() {
		RegistAct act = Robolectric.buildActivity(RegistAct.class, new Intent(App.getInstance(), RegistAct.class)).setup().get();
		click(act, R.id.tvwProtocolValue);
		assertEquals(ServiceProtocolAct.class.getName(), opened(act));
	}

	@Test
	public void findPasswordChecksThenResetsWithTheSmsCode() {
		// This seeds a registered account, so the reset path has a user to change.
		server.store().addUser("13900000701", "abc12345", "找回");
		FindPasswordAct act = Robolectric.buildActivity(FindPasswordAct.class,
				new Intent(App.getInstance(), FindPasswordAct.class)).setup().get();
		String rule = "至少包含字母和数字，6-20位，区分大小写";
		// Each row holds a phone, a code, a password and the expected toast. The rows follow the
		// screen's check order, and in every row only one field breaks a rule. The short "ab1" and
		// the password with non-Latin characters both fail the password rule.
		String[][] cases = {{"", "1", "abc123", "手机号码不能为空"}, {"139", "1", "abc123", "手机号码输入错误，请重新输入"},
				{"13900000701", "", "abc123", "验证码不能为空"}, {"13900000701", "1", "", "密码不能为空"},
				{"13900000701", "1", "ab1", rule}, {"13900000701", "1", "中文abc123", rule}};
		for (String[] c : cases) {
			type(act, R.id.edtUphone, c[0]);
			type(act, R.id.edtFindCode, c[1]);
			type(act, R.id.edtUpass, c[2]);
			click(act, R.id.btnModifyPassword);
			assertEquals(c[3], toast());
		}
		// For a number the server does not know, the code request is refused. The button goes back
		// to its retry label instead of counting down.
		type(act, R.id.edtUphone, "13900000709");
		click(act, R.id.btnGetFindCode);
		awaitToast("该手机号未注册");
		assertEquals(act.getString(R.string.regist_code_get_retry), text(act, R.id.btnGetFindCode));
		type(act, R.id.edtUphone, "13900000701");
		click(act, R.id.btnGetFindCode);
		awaitToast(act.getString(R.string.msg_code_suc));
		// The server store supplies the issued code for the seeded number, so the reset succeeds.
		type(act, R.id.edtFindCode, server.store().smsCode("13900000701", 4));
		type(act, R.id.edtUpass, "new12345");
		click(act, R.id.btnModifyPassword);
		assertTrue(TestUtil.waitFor(act::isFinishing));
		assertEquals(act.getString(R.string.msg_findpass_suc), toast());
		assertEquals("new12345", server.store().user("13900000701").getString("_password"));
	}
}
