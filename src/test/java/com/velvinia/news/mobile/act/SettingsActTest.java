/*
 * Opens SettingsAct and the screens it leads to without intents, each built and set up through
 * open(). Each check works the screen's own views and reads the results back: activities started
 * on the application, dialogs and toasts through the shadows, and the push flag through DeviceUtil
 * and a preference file. Feedback and the recommended-app list depend on the ApiServer started for
 * the class. The feedback test reads back what the server's store received.
 */
package com.velvinia.news.mobile.act;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.util.DeviceUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import stub.server.ApiServer;

/** Settings and the screens it opens: about, feedback, recommended apps; the service agreement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActTest {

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
	 * The activity is built without an explicit intent, so these screens must work with
	 * Robolectric's default launch intent.
	 */
	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/**
	 * This reads from the application shadow, so it sees starts made by any activity. Each call
	 * takes one intent off the queue, so every click is paired with exactly one read.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void rowsOpenTheirScreensAndAboutGoesBack() {
		SettingsAct act = open(SettingsAct.class);
		act.findViewById(R.id.feedback_rlt).performClick();
		assertEquals(FeedbackAct.class.getName(), started().getComponent().getClassName());
		act.findViewById(R.id.rlt_recommend).performClick();
		assertEquals(AppRecommendAct.class.getName(), started().getComponent().getClassName());
		act.findViewById(R.id.about_rlt).performClick();
		assertEquals(AboutAct.class.getName(), started().getComponent().getClassName());
		// The About intent above is only recorded and not launched, so the About screen is built
		// separately to test its back row.
		AboutAct about = open(AboutAct.class);
		assertEquals("关于", text(about, R.id.tvwNaviTitle));
		about.findViewById(R.id.rltBackView).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void clearCacheAsksFirstAndClearsOnConfirm() {
		SettingsAct act = open(SettingsAct.class);
		act.findViewById(R.id.rlt_clearcache).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView cancel = (TextView) dialog.findViewById(R.id.btnDialogLeft);
		assertEquals("取消", cancel.getText().toString());
		// Cancel only closes the dialog. The confirm path is then tested on a dialog opened by a
		// second click.
		cancel.performClick();
		assertFalse(dialog.isShowing());
		act.findViewById(R.id.rlt_clearcache).performClick();
		dialog = ShadowDialog.getLatestDialog();
		TextView confirm = (TextView) dialog.findViewById(R.id.btnDialogRight);
		assertEquals("确定", confirm.getText().toString());
		confirm.performClick();
		// The success toast is polled because clearing may finish after the click returns.
		assertTrue(TestUtil.waitFor(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void pushSwitchesOffAndOn() {
		SettingsAct act = open(SettingsAct.class);
		assertEquals("关闭推送", text(act, R.id.tvClose));
		act.findViewById(R.id.btnClose).performClick();
		assertEquals("开启推送", text(act, R.id.tvClose));
		assertFalse(DeviceUtil.isPushEnabled(act));
		// The default passed to getBoolean is the opposite of the expected value, so a missing key
		// fails the check instead of passing by default. The check at 667 uses the same trick with
		// the defaults reversed.
		assertTrue(act.getSharedPreferences("stand_in_push", 0).getBoolean("paused", false));
		act.findViewById(R.id.btnClose).performClick();
		assertEquals("关闭推送", text(act, R.id.tvClose));
		assertTrue(DeviceUtil.isPushEnabled(act));
		assertFalse(act.getSharedPreferences("stand_in_push", 0).getBoolean("paused", true));
	}

	@Test
	public void manualUpdateCheckSaysUpToDate() {
		SettingsAct act = open(SettingsAct.class);
		act.findViewById(R.id.update_rlt).performClick();
		// The progress toast must appear during the click, and the up-to-date dialog comes later.
		assertEquals("获取更新中，请稍候…", ShadowToast.getTextOfLatestToast());
		// Each part of the condition guards the next: there must be a dialog, and it must have the
		// message view, before its text is read.
		assertTrue(TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvwDialog) != null
				&& "您当前已经是最新版本".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvwDialog)).getText().toString())));
	}

	@Test
	public void feedbackRefusesBlankAndSendsText() {
		FeedbackAct act = open(FeedbackAct.class);
		TextView input = (TextView) act.findViewById(R.id.edtFeedback);
		// Text made only of spaces must be refused as empty feedback.
		input.setText("   ");
		act.findViewById(R.id.btnFunc).performClick();
		assertEquals(act.getString(R.string.msg_feedback_none), ShadowToast.getTextOfLatestToast());
		input.setText("希望增加夜场提醒");
		// The typed text has 8 characters and the counter shows 392, so the counter is counting
		// down from 400 (400 - 8 = 392).
		assertEquals("392字", text(act, R.id.tvwFreeNum));
		((TextView) act.findViewById(R.id.edtEmail)).setText("fan@example.com");
		act.findViewById(R.id.btnFunc).performClick();
		// While sending, the input is disabled. When sending is done, the input is cleared and
		// enabled again, so the poll waits on the cleared text and then checks enabled.
		assertFalse(input.isEnabled());
		assertTrue(TestUtil.waitFor(() -> input.getText().length() == 0));
		assertTrue(input.isEnabled());
		// Entry 0 of the store's feedback is read, so this test's message must be the first
		// feedback the class's server receives.
		assertEquals("希望增加夜场提醒", server.store().feedback().get(0).getString("content"));
		assertEquals("fan@example.com", server.store().feedback().get(0).getString("email"));
	}

	@Test
	public void recommendedAppsListedAndOpenTheirPage() {
		AppRecommendAct act = open(AppRecommendAct.class);
		AbsListView list = (AbsListView) ((com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView) act
				.findViewById(R.id.lvwApp)).getRefreshableView();
		// The wait needs the adapter to have at least two rows and the list to have laid out more
		// than one child before the children are searched.
		assertTrue(TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 && list.getChildCount() > 1));
		android.view.View row = null;
		// The loop takes the first child that has a download button, skipping any child without
		// one.
		for (int i = 0; i < list.getChildCount() && row == null; i++) {
			if (list.getChildAt(i).findViewById(R.id.btnDownload) != null) {
				row = list.getChildAt(i);
			}
		}
		assertEquals("影迷资讯", ((TextView) row.findViewById(R.id.tvwAppTitle)).getText().toString());
		row.findViewById(R.id.btnDownload).performClick();
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The download button starts an ACTION_VIEW intent for the app's page URL.
		assertEquals("http://m.film.example/app/news.html", view.getDataString());
	}

	@Test
	public void serviceAgreementShowsTheAssetText() {
		ServiceProtocolAct act = open(ServiceProtocolAct.class);
		assertEquals("服务协议", text(act, R.id.tvwNaviTitle));
		assertTrue(text(act, R.id.service_into).startsWith("星光影票用户服务协议"));
	}
}
