/*
 * Cancel handler for the download dialog. It only sets the shared canceled flag that
 * DownloadRunnable polls, because the dialog is already closing.
 */
package com.velvinia.news.mobile.util;

import android.content.DialogInterface;

/**
 * 下载对话框被返回键关闭：停止下载
 */
class DownloadDismissListener implements DialogInterface.OnCancelListener {

	final UpdateManager manager;

	DownloadDismissListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		manager.canceled = true;
	}
}
