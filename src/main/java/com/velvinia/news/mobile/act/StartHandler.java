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
            activity.update = (Update) msg.obj;
            App.getInstance().setUpdate(activity.update);
            activity.showUpdateDialog(true);
        } else if (msg.what == 0) {
            activity.update = (Update) msg.obj;
            App.getInstance().setUpdate(activity.update);
            activity.handler.sendEmptyMessageDelayed(999, 1000);
        } else if (msg.what == 3) {
            activity.loader.load(activity.getApplicationContext());
        } else if (msg.what == 4) {
            activity.update = (Update) msg.obj;
            App.getInstance().setUpdate(activity.update);
            activity.handler.sendEmptyMessageDelayed(999, 1000);
        } else if (msg.what == -1) {
            activity.handler.sendEmptyMessageDelayed(999, 1000);
        }else if (msg.what == 999) {
            activity.enterApp();
        }
    }
}
