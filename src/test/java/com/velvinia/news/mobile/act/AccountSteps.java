package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.loader.LoginTask;
import com.velvinia.news.mobile.util.DeviceUtil;

import stub.server.ApiServer;

/** Steps the account screen tests share. */
final class AccountSteps {

	private AccountSteps() {
	}

	/**
	 * Adds a user to the API stand-in and logs in through the app's password login request, keeping
	 * the user as LoginAct does (typed password, App, device).
	 */
	static User login(ApiServer server, String mobile, String password) {
		server.store().addUser(mobile, password, "影迷" + mobile.substring(7));
		return login(mobile, password);
	}

	/** Logs a user the API stand-in already holds in, as above. */
	static User login(String mobile, String password) {
		LoginTask task = new LoginTask();
		task.login(App.getInstance(), mobile, password);
		assertTrue(TestUtil.waitFor(() -> task.getState() == 1));
		User user = task.getResult().getUser();
		user.setUserPass(password);
		App.getInstance().setUser(user);
		DeviceUtil.saveUser(App.getInstance(), user);
		return user;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and lets the main looper run. */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Class name of the screen the activity opened last (null if none). */
	static String opened(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Waits until the activity shows the toast. */
	static void awaitToast(String text) {
		assertTrue("toast " + text + " (last: " + toast() + ")", TestUtil.waitFor(() -> text.equals(toast())));
	}
}
