package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.util.SessionManager;
import com.velvinia.news.mobile.util.StringUtils;

/**
 * 清除缓存
 */
class SettingsCacheHandler extends Handler {

    final SettingsAct activity;

    SettingsCacheHandler(SettingsAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        if (msg.what == 1) {
            StringUtils.showShortToast(activity, "缓存清除成功");
            activity.cacheSizeView.setText(StringUtils.formatMegabytes(SessionManager.getCacheSize()));
        }
    }
}
