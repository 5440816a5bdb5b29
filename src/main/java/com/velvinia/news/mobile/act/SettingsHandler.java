/*
 * Reacts only to a message whose what is 1: it shows a toast on the settings screen and rewrites
 * the cache size label from a fresh SessionManager reading. Any other code is ignored.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.util.SessionManager;
import com.velvinia.news.mobile.util.StringUtils;

/**
 * 清除缓存
 */
class SettingsHandler extends Handler {

    final SettingsAct activity;

    SettingsHandler(SettingsAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        if (msg.what == 1) {
            StringUtils.showShortToast(activity, "缓存清除成功");
            activity.cacheSizeText.setText(StringUtils.formatMegabytes(SessionManager.getCacheSize()));
        }
    }
}
