/*
 * Not-now button: it records the offered version label as not to be reminded again, then closes
 * the update dialog. versionInfo must already be set, otherwise the getVersionlab call throws.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.loader.UpdateManager;

/**
 * 暂不升级
 */
class StartUpgradeClickListener implements View.OnClickListener {

    final StartAct activity;

    StartUpgradeClickListener(StartAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpdateManager.saveNoRemindVersion(activity.getApplicationContext(), activity.versionInfo.getVersionlab());
        activity.dialog.dismiss();
    }
}
