/*
 * Clears the session cache off the UI thread, then sends code 1 to the settings activity's handler
 * so the outcome is shown on that handler's thread.
 */
package com.velvinia.news.mobile.act;

import com.velvinia.news.mobile.util.SessionManager;

/**
 * 清理缓存
 */
class ClearCacheThread extends Thread {

    final SettingsClearCacheListener owner;

    ClearCacheThread(SettingsClearCacheListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        SessionManager.clearCache();
        owner.activity.handler.sendEmptyMessage(1);
    }
}
