/*
 * Leaves the splash page when message 999 arrives by opening MainAct and finishing itself, so Back
 * does not return to the splash screen. Any other code is ignored.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 启屏位时长
 */
class SplashHandler extends Handler {

    final SplashAct activity;

    SplashHandler(SplashAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 999) {
            activity.startActivity(new Intent(activity, MainAct.class));
            activity.finish();
        }
    }
}
