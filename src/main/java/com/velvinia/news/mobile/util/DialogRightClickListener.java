/*
 * Click handler for the update dialog's right button. It closes the update dialog first, then
 * calls UpdateManager.showDownloadDialog.
 */
package com.velvinia.news.mobile.util;

import android.view.View;

/**
 * 立即升级：关闭对话框并开始下载
 */
class DialogRightClickListener implements View.OnClickListener {

	final UpdateManager manager;

	DialogRightClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.updateDialog.dismiss();
		manager.showDownloadDialog();
	}
}
