/*
 * Click handler for the update dialog's middle button. It records the offered version label as not
 * to be reminded again, through the loader package's UpdateManager, and then dismisses the dialog.
 */
package com.velvinia.news.mobile.util;

import android.view.View;

/**
 * 暂不升级：记住此版本不再提示，关闭对话框
 */
class DialogMidClickListener implements View.OnClickListener {

	final UpdateManager manager;

	DialogMidClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		com.velvinia.news.mobile.loader.UpdateManager.saveNoRemindVersion(manager.context,
				manager.update.getVersionlab());
		manager.updateDialog.dismiss();
	}
}
