/*
 * Click handler that dismisses the UpdateManager's shared messageDialog and does nothing else.
 */
package com.velvinia.news.mobile.util;

import android.view.View;

/**
 * 关闭提示对话框
 */
class MessageDialogListener implements View.OnClickListener {

	final UpdateManager manager;

	MessageDialogListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.messageDialog.dismiss();
	}
}
