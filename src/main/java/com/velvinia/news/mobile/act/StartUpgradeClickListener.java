package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.loader.UpdateLoader;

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
        UpdateLoader.saveNoRemindVersion(activity.getApplicationContext(), activity.update.getVersionlab());
        activity.updateDialog.dismiss();
    }
}
