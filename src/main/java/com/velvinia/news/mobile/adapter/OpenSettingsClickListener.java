/*
 * Confirm-button listener for the push-disabled dialog. It dismisses the dialog, passes
 * "cancelPush" and "receivePush" tag lists to the com.baidu.a.a.c_2 calls and saves push as
 * enabled. It then sets the reminder with the same steps ReminderClickListener uses when push is
 * already on.
 */
package com.velvinia.news.mobile.adapter;

import android.view.View;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.view.TwoButtonDialog;

import java.util.ArrayList;
import java.util.List;

class OpenSettingsClickListener implements View.OnClickListener {
	private final TwoButtonDialog dialog;
	final ReminderClickListener owner;
	private final MovieListAdapter.MovieViewHolder holder;
	private final String movieId;

	OpenSettingsClickListener(ReminderClickListener owner, TwoButtonDialog dialog, String movieId,
			MovieListAdapter.MovieViewHolder holder) {
		this.owner = owner;
		this.dialog = dialog;
		this.movieId=movieId;
		this.holder=holder;
	}

	@Override
	public void onClick(View paramView) {
		dialog.dismiss();

		List<String> cancelPushTags = new ArrayList<String>();
		cancelPushTags.add("cancelPush");
		List<String> receivePushTags = new ArrayList<String>();
		receivePushTags.add("receivePush");

		com.baidu.a.a.c_2.b(
				owner.owner.context.getApplicationContext(),
				cancelPushTags);
		com.baidu.a.a.c_2.a(
				owner.owner.context.getApplicationContext(),
				receivePushTags);
		com.baidu.a.a.c_2.a(
				owner.owner.context.getApplicationContext());

		// Saving the flag makes later taps take the direct reminder path instead of showing this
		// dialog again.
		AppPrefs.setPushEnabled(this.owner.owner.context, true);

		// alarm

		owner.owner.alarmStore.insertAlarm(movieId);
		// The alarm is stored locally before the remote request, so the next tap on this button
		// finds it and removes the reminder.
		this.owner.owner.addAlarmTask.requestRemind(this.owner.owner.context,
				App.getInstance().getPushUser(this.owner.owner.context).getUserId(), String.valueOf(movieId));
		this.holder.alarmButton.setText("已设置提醒");

		this.owner.owner.statistics.onReminderSet("FromShowList");
	}
}
