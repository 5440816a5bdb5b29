/*
 * Receives the result of an update check on the handler's thread and turns it into UI on the
 * shared UpdateManager. Codes 0, 3 and 1 store the update and its description, then show the
 * update dialog. Codes 4 and -1 show a message dialog only when displayAlert is set.
 */
package com.velvinia.news.mobile.util;

import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.dao.Update;

/**
 * 手动检查更新的结果：0、3 可选更新，1 强制更新，4 已是最新，-1 获取失败
 */
class CheckUpdateCallback extends Handler {

	final UpdateManager manager;
	private final boolean displayAlert;

	CheckUpdateCallback(UpdateManager manager, boolean displayAlert) {
		this.manager = manager;
		this.displayAlert = displayAlert;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
		case 3:
		case 1:
			// msg.obj must carry an Update for these codes. Only code 1 shows the dialog as
			// forced.
			Update update = (Update) msg.obj;
			manager.setUpdate(update);
			manager.updateDescription = update.getInfo();
			manager.showUpdateDialog(msg.what == 1);
			break;
		case 4:
			// With displayAlert false, as in a check nobody asked for, the up-to-date and failure
			// results stay silent.
			if (displayAlert) {
				manager.showMessageDialog(0);
			}
			break;
		case -1:
			if (displayAlert) {
				manager.showMessageDialog(1);
			}
			break;
		default:
			break;
		}
	}
}
