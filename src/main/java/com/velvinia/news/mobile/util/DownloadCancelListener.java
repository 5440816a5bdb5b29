/*
 * Cancel button of the download dialog. It sets the shared canceled flag, which DownloadRunnable
 * checks before each read, and closes the dialog.
 */
package com.velvinia.news.mobile.util;

import android.content.DialogInterface;

/**
 * 下载对话框的取消按钮：停止下载
 */
class DownloadCancelListener implements DialogInterface.OnClickListener {

	final UpdateManager manager;

	DownloadCancelListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.canceled = true;
		dialog.dismiss();
	}
}
