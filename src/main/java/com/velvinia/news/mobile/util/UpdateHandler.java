/*
 * Handles download progress and completion on the handler's thread, where views can be changed.
 * DownloadRunnable sends the messages. The value shown comes from manager.progressValue, not from
 * the message.
 */
package com.velvinia.news.mobile.util;

import android.os.Handler;
import android.os.Message;

/**
 * 下载进度与完成：1 更新进度条，2 下载完成后关闭对话框并安装
 */
class UpdateHandler extends Handler {

	static final int PROGRESS = 1;
	static final int DONE = 2;

	final UpdateManager manager;

	UpdateHandler(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == PROGRESS) {
			// Each view is checked before use because either may be unset.
			if (manager.progressBar != null) {
				manager.progressBar.setProgress(manager.progressValue);
			}
			if (manager.progressText != null) {
				manager.progressText.setText(manager.progressValue + "%");
			}
		} else if (msg.what == DONE) {
			if (manager.downloadDialog != null) {
				manager.downloadDialog.dismiss();
			}
			// Installs even when no download dialog exists; DownloadRunnable sets apkPath before
			// it sends DONE.
			manager.installApk();
		}
	}
}
