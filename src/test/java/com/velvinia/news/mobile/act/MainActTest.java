/*
 * Drives MainAct through Robolectric, with a stub ApiServer started once for the whole class. Each
 * test first puts state in App, DeviceUtil or AppPrefs: an Update config, the selected city or a
 * launch count. It then calls main() and checks the dialogs, toasts, broadcasts and key handling
 * of the built activity. The seeding has to happen before main(), because the dialogs are expected
 * to exist right after setup(). Whether a choice was remembered is checked by building a second
 * MainAct with main() and finding the dialog field null.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.Update;
import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.util.DeviceUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import stub.server.ApiServer;

/** The main screen: tabs, its dialogs (update, coupon, rating), the desktop shortcut, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {

	/**
	 * Application context, shared with the DeviceUtil and AppPrefs calls so they read and write
	 * the same preferences as the activity.
	 */
	final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Shared by every test in the class: up() starts it before the first test and down() stops it
	 * after the last.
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

	/**
	 * Builds an Update through StartActTest.update with only the needUpdate flag set, then adds
	 * the coupon flag and its message. config(2, 0) therefore yields the update dialog and no
	 * coupon; config(0, 1) yields the coupon dialog only.
	 */
	static Update config(int needUpdate, int coupon) {
		Update u = StartActTest.update(needUpdate, 0, 0, "");
		u.setCoupon(coupon);
		u.setCouponmes("一张10元观影券已放入您的账户");
		return u;
	}

	/**
	 * Sets the Beijing test city on every call, so each MainAct starts from the same city. setup()
	 * runs create, start and resume before the activity is returned.
	 */
	static MainAct main() {
		App.getInstance().setSelectedCity(RuntimeEnvironment.getApplication(), CinemaTestData.beijing());
		return Robolectric.buildActivity(MainAct.class).setup().get();
	}

	/**
	 * Casts the found view to TextView; a missing id gives a NullPointerException.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsAndBackTwiceToLeave() {
		MainAct act = main();
		FragmentTabHost tabs = (FragmentTabHost) act.findViewById(android.R.id.tabhost);
		for (String title : new String[] {"电影", "影院", "我的"}) {
			// Robolectric's TabHost keeps the tab specs itself; each tab's tag is its title.
			assertNotNull(shadowOf(tabs).getSpecByTag(title));
		}
		// The same ACTION_DOWN back event is sent twice. The first press only shows the toast and
		// leaves the activity open; the second must follow it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		act.dispatchKeyEvent(back);
		assertEquals("再按一次退出星光影票", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		act.dispatchKeyEvent(back);
		// ShadowProcess records the kill of our own pid instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(act.isFinishing());
	}

	@Test
	public void notNowIsRememberedForThatVersion() {
		App.getInstance().setUpdate(config(2, 0));
		MainAct act = main();
		// needUpdate 2 in config(2, 0) is what makes the update dialog show at launch.
		assertTrue(act.updateDialog.isShowing());
		assertEquals("影票2.0", text(act.updateDialog.getWindow().getDecorView(), R.id.tvwDialog));
		act.updateDialog.findViewById(R.id.btnDialogMid).performClick();
		assertFalse(act.updateDialog.isShowing());
		// A fresh MainAct built with the same Update gets no update dialog at all, so the
		// dismissal was stored rather than kept on the old activity.
		assertNull(main().updateDialog);
	}

	@Test
	public void updateNowDownloadsThePackageAndOpensTheInstaller() {
		Update u = config(2, 0);
		u.setUrl("http://api.film.example/download/app.apk"); // the API stand-in's own update.url
		App.getInstance().setUpdate(u);
		MainAct act = main();
		// The installer intent comes later than the click. waitFor polls getNextStartedActivity,
		// which removes each intent it returns, so any intent that is not ACTION_VIEW is skipped
		// and polling goes on.
		act.updateDialog.findViewById(R.id.btnDialogRight).performClick();
		// A one-element array lets the lambda keep the matched intent, since a lambda may capture
		// only effectively final locals.
		Intent[] next = new Intent[1];
		assertTrue(TestUtil.waitFor(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(next[0].getAction())));
		assertEquals("application/vnd.android.package-archive", next[0].getType());
		assertTrue(next[0].getData().getPath().endsWith("app.apk"));
	}

	@Test
	public void couponDialogOnceThenLoginThenUsageNotice() {
		App.getInstance().setUpdate(config(0, 1));
		MainAct act = main();
		assertEquals("一张10元观影券已放入您的账户", text(act.couponDialog.getWindow().getDecorView(), R.id.tvwDesc));
		act.couponDialog.findViewById(R.id.btnDialogRight).performClick();
		ShadowActivity.IntentForResult login = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(LoginAct.class.getName(), login.intent.getComponent().getClassName());
		// Request code 106 is what routes the login result back to the coupon flow in
		// onActivityResult.
		assertEquals(106, login.requestCode);
		// The test account holds coupons: no notice. A newly registered user holds none: the notice.
		AccountSteps.login("13800138000", "abc12345");
		// receiveResult feeds the original login intent back as RESULT_OK. For an account that
		// already holds coupons, the dialog simply closes.
		shadowOf(act).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
		assertFalse(act.couponDialog.isShowing());
		AccountSteps.login(server, "13900000850", "abc12345");
		shadowOf(act).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
		assertEquals("使用提示", text(act.couponDialog.getWindow().getDecorView(), R.id.tvwTitle));
		// The coupon dialog appears only once: a later MainAct builds none.
		assertNull(main().couponDialog);
	}

	@Test
	public void ratingDialogTwoMinutesIntoTheSecondLaunch() {
		// Two launches are recorded before main(). The rating dialog is still null at start and
		// only comes from a delayed task.
		DeviceUtil.addLaunch(ctx);
		DeviceUtil.addLaunch(ctx);
		MainAct act = main();
		assertNull(act.ratingDialog);
		// Advancing the main looper's clock by two minutes runs the delayed task that shows the
		// rating dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertTrue(act.ratingDialog.isShowing());
		act.ratingDialog.findViewById(R.id.btnrefuse).performClick();
		assertFalse(act.ratingDialog.isShowing());
		// Refusing stores grade 1.
		assertEquals(1, AppPrefs.getGrade(ctx));
	}

	@Test
	public void desktopShortcutAddedOnce() {
		main();
		// get(0) takes the install-shortcut broadcast as the first one the application sent.
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("星光影票", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(StartAct.class.getName(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		// After the shortcut is added, DeviceUtil reports none needed; this is what keeps the
		// shortcut to a single install.
		assertFalse(DeviceUtil.isShortcutNeeded(ctx));
	}
}
