/*
 * Handles the update dialog's left button using a force flag fixed at construction. A listener
 * built with force true never dismisses the dialog from this button and only shows a toast.
 */
package com.velvinia.news.mobile.util;

import android.view.View;

/**
 * 更新对话框左侧按钮：强制更新时只提示，否则关闭对话框
 */
class UpdateCancelListener implements View.OnClickListener {

	final UpdateManager manager;
	private final boolean force;

	UpdateCancelListener(UpdateManager manager, boolean force) {
		this.manager = manager;
		this.force = force;
	}

	@Override
	public void onClick(View v) {
		if (force) {
			AppUtils.showToast(manager.context, "当前版存在严重bug,需要立即更新");
		} else {
			manager.updateDialog.dismiss();
		}
	}
}
