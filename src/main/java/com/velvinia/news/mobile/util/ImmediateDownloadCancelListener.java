/*
 * Stops the download through the shared canceled flag that DownloadRunnable polls. activity must
 * be non-null whenever ignore is false, since finish is called on it.
 */
package com.velvinia.news.mobile.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 立即更新时取消下载；ignore 为 false 时同时关闭所在的页面
 */
class ImmediateDownloadCancelListener implements DialogInterface.OnClickListener {

	final UpdateManager manager;
	private final boolean ignore;
	private final Activity activity;

	ImmediateDownloadCancelListener(UpdateManager manager, boolean ignore, Activity activity) {
		this.manager = manager;
		this.ignore = ignore;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.canceled = true;
		dialog.dismiss();
		if (!ignore) {
			activity.finish();
		}
	}
}
