/*
 * Upgrade-now button: it closes the update dialog, hands the stored versionInfo to the
 * UpdateManager singleton and starts an immediate update with the flag true.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.util.UpdateManager;

/**
 * 立即升级
 */
class StartRetryListener implements View.OnClickListener {

    final StartAct activity;

    StartRetryListener(StartAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        UpdateManager updateManager = UpdateManager.getInstance();
        updateManager.setUpdate(activity.versionInfo);
        updateManager.startImmediateUpdate(true,  activity);
    }
}
