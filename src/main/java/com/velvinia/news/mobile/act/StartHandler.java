/*
 * Drives the start page from update-check results posted as messages. Codes 1, 0 and 4 store the
 * Update from msg.obj in both the activity and the App singleton. Code 1 then shows the
 * forced-update dialog, while 0, 4 and -1 schedule 999 one second later. Code 3 reloads
 * startupTask, and 999 calls navigateNext.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.dao.Update;

/**
 * 启动页处理
 */
class StartHandler extends Handler {

    final StartAct activity;

    StartHandler(StartAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) { // 强制更新
            activity.versionInfo = (Update) msg.obj;
            App.getInstance().setUpdate(activity.versionInfo);
            // No 999 is scheduled on this path, so moving on waits for the user's choice in the
            // dialog.
            activity.showUpdateDialog(true);
        } else if (msg.what == 0) {
            activity.versionInfo = (Update) msg.obj;
            App.getInstance().setUpdate(activity.versionInfo);
            // The 1000 ms delay keeps the start page up for about a second before 999 is
            // delivered.
            activity.handler.sendEmptyMessageDelayed(999, 1000);
        } else if (msg.what == 3) {
            activity.startupTask.load(activity.getApplicationContext());
        } else if (msg.what == 4) {
            activity.versionInfo = (Update) msg.obj;
            App.getInstance().setUpdate(activity.versionInfo);
            activity.handler.sendEmptyMessageDelayed(999, 1000);
        } else if (msg.what == -1) {
            activity.handler.sendEmptyMessageDelayed(999, 1000);
        }else if (msg.what == 999) {
            activity.navigateNext();
        }
    }
}
