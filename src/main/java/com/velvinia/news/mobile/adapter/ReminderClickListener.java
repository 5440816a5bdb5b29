/*
 * Toggles a release reminder for the movie whose ID is in the tapped view's tag. An existing alarm
 * is deleted locally and remotely and the label reset. Otherwise a valid ID sets a reminder,
 * either directly when push is enabled or through a dialog built on CancelClickListener and
 * OpenSettingsClickListener.
 */
package com.velvinia.news.mobile.adapter;

import android.view.View;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.util.AppUtils;
import com.velvinia.news.mobile.view.TwoButtonDialog;

class ReminderClickListener implements View.OnClickListener {
	final MovieListAdapter owner;
	private final MovieListAdapter.MovieViewHolder holder;

	ReminderClickListener(MovieListAdapter owner, MovieListAdapter.MovieViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onClick(View paramView) {
		// The adapter must set the tag, because a view without one throws NullPointerException
		// here.
		String movieId = paramView.getTag().toString();

		// Removal runs before the ID check, so the "-1"/"0" rule below applies only to adding.
		if (this.owner.alarmStore.hasAlarm(movieId)) {
			this.owner.alarmStore.deleteAlarm(movieId);
			this.owner.removeAlarmTask.unremind(this.owner.context,
					App.getInstance().getPushUser(this.owner.context).getUserId(), String.valueOf(movieId));
			this.holder.alarmButton.setText("上映提醒我");
		} else if (!movieId.equals("-1") && !movieId.equals("0")) {
			if (AppPrefs.isPushEnabled(this.owner.context)) {
				// alarm
				this.owner.alarmStore.insertAlarm(movieId);
				this.owner.addAlarmTask.requestRemind(
						this.owner.context,
						App.getInstance().getPushUser(this.owner.context)
								.getUserId(), String.valueOf(movieId));
				this.holder.alarmButton.setText("已设置提醒");

				this.owner.statistics.onReminderSet("FromShowList");
			} else {
				// The dialog hands the reminder to OpenSettingsClickListener, which enables push
				// before repeating the steps above.
				final TwoButtonDialog dialog = new TwoButtonDialog(
						this.owner.context, R.style.dialog);
				dialog.setMessage("你已关闭推送，是否立即打开？");
				dialog.setLeftText("取消");
				dialog.setRightText("打开并设置提醒");
				dialog.setLeftClickListener(new CancelClickListener(this, dialog));
				dialog.setRightClickListener(new OpenSettingsClickListener(this,
						dialog, movieId, this.holder));
				dialog.show();
			}
		} else {
			AppUtils.showToast(this.owner.context, "信息不全，无法完成");
		}
	}
}
