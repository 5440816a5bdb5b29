/*
 * Cancel-button listener for the push-disabled dialog. It only dismisses the dialog and leaves
 * alarms and preferences unchanged; the owner field is stored but not read.
 */
package com.velvinia.news.mobile.adapter;

import android.view.View;

import com.velvinia.news.mobile.view.TwoButtonDialog;

class CancelClickListener implements View.OnClickListener {
	private final TwoButtonDialog dialog;
	final ReminderClickListener owner;

	CancelClickListener(ReminderClickListener owner, TwoButtonDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		this.dialog.dismiss();
	}
}
