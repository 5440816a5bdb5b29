/*
 * Checks the push flow under Robolectric alone, with no server. broadcast() targets the app's
 * package and idles the main looper so the receiver finishes before the asserts. started() pops
 * the next activity from the application's shadow. Binding through PushManager.startWork must keep
 * the channel id on the push user and the three ids joined by commas in AppPrefs. A message
 * broadcast must post notification 101, whose intent opens MovieDetailAct. A click opens MainAct,
 * or the movie when custom content names one. The custom TOMOVIEDETAIL action shows a toast and
 * opens the movie.
 */
package com.velvinia.news.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.act.MainAct;
import com.velvinia.news.mobile.act.MovieDetailAct;
import com.velvinia.news.mobile.util.AppPrefs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

/** Push: binding, a message turned into a notification, a notification click, the movie-detail broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

	final Application app = RuntimeEnvironment.getApplication();

	void broadcast(Intent intent) {
		// setPackage keeps the broadcast within the app's receivers; idle() then runs onReceive
		// before the caller's asserts.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void bindKeepsTheIds() {
		// The binding result reaches the app on the main looper, so it is idled before the ids are
		// read.
		PushManager.startWork(app, 0, "stand-in-push-key");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PushManager.CHANNEL_ID, App.getInstance().getPushUser(app).getChannelId());
		// The stored string joins the app, channel and user ids with commas, in that order.
		assertEquals(PushManager.APP_ID + "," + PushManager.CHANNEL_ID + "," + PushManager.USER_ID, AppPrefs.getPushInfo(app));
	}

	@Test
	public void messageBecomesNotificationForTheMovie() {
		String json = "{\"title\":\"新片上映\",\"description\":\"星际归途今日上映\",\"custom_content\":"
				+ "{\"key_title\":\"星际归途\",\"newsID\":3,\"type\":7,\"fromNotify\":true,\"img\":\"\"}}";
		// The message JSON carries the title, description and custom content; newsID 3 and type 7
		// decide the detail intent.
		broadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, json));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under id 101.
		Notification n = shadowOf(nm).getNotification(101);
		assertEquals("新片上映", shadowOf(n).getContentTitle().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MovieDetailAct.class.getName(), open.getComponent().getClassName());
		// The numeric newsID 3 arrives as the string "3".
		assertEquals("3", open.getStringExtra("movieid"));
		// For this message, type 7, isShowing is true.
		assertTrue(open.getBooleanExtra("isShowing", false));
	}

	@Test
	public void clickOpensMainOrTheMovie() {
		// A click with only a title and no custom content opens MainAct.
		broadcast(new Intent(FrontiaPushMessageReceiver.ACTION_CLICK).putExtra(FrontiaPushMessageReceiver.EXTRA_TITLE, "通知"));
		assertEquals(MainAct.class.getName(), started().getComponent().getClassName());
		// Here newsID and type are JSON strings instead of numbers; type "8" leads to a movie that
		// is not showing.
		broadcast(new Intent(FrontiaPushMessageReceiver.ACTION_CLICK).putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT,
				"{\"key_title\":\"星际归途\",\"newsID\":\"3\",\"type\":\"8\",\"fromNotify\":true}"));
		Intent detail = started();
		assertEquals(MovieDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("星际归途", detail.getStringExtra("moviename"));
		// The default is true, so only an explicit false passes.
		assertFalse(detail.getBooleanExtra("isShowing", true));
	}

	@Test
	public void movieDetailBroadcastOpensTheMovie() {
		broadcast(new Intent("com.velvinia.news.mobile.TOMOVIEDETAIL").putExtra("movieid", "3").putExtra("moviename", "星际归途"));
		// The toast text is compared exactly.
		assertEquals("时候未到。。。。。", ShadowToast.getTextOfLatestToast());
		Intent detail = started();
		assertEquals(MovieDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("movieid"));
	}
}
