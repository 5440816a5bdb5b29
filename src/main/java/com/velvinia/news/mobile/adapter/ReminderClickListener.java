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

	ReminderClickListener(MovieListAdapter owner, MovieListAdapter.MovieViewHolder paramBetween) {
		this.owner = owner;
		this.holder = paramBetween;
	}

	@Override
	public void onClick(View paramView) {
		// The tag holds the movie id. A reminder that is already set is toggled off; otherwise
		// "-1" and "0" count as missing ids.
		String str1 = paramView.getTag().toString();

		if (this.owner.alarmStore.hasAlarm(str1)) {
			this.owner.alarmStore.deleteAlarm(str1);
			this.owner.removeAlarmTask.unremind(this.owner.context,
					App.getInstance().getPushUser(this.owner.context).getUserId(), String.valueOf(str1));
			this.holder.alarmButton.setText("上映提醒我");
		} else if (!str1.equals("-1") && !str1.equals("0")) {
			// With push off, nothing is stored until the user confirms in the dialog.
			if (AppPrefs.isPushEnabled(this.owner.context)) {
				// alarm
				this.owner.alarmStore.insertAlarm(str1);
				this.owner.addAlarmTask.requestRemind(
						this.owner.context,
						App.getInstance().getPushUser(this.owner.context)
								.getUserId(), String.valueOf(str1));
				this.holder.alarmButton.setText("已设置提醒");

				this.owner.statistics.onReminderSet("FromShowList");
			} else {
				final TwoButtonDialog dialog = new TwoButtonDialog(
						this.owner.context, R.style.dialog);
				dialog.setMessage("你已关闭推送，是否立即打开？");
				dialog.setLeftText("取消");
				dialog.setRightText("打开并设置提醒");
				dialog.setLeftClickListener(new CancelClickListener(this, dialog));
				dialog.setRightClickListener(new OpenSettingsClickListener(this,
						dialog, str1, this.holder));
				dialog.show();
			}
		} else {
			AppUtils.showToast(this.owner.context, "信息不全，无法完成");
		}
	}
}
