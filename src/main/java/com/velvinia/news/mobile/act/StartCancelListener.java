package com.velvinia.news.mobile.act;

import android.content.DialogInterface;

/**
 *  取消点击
 */
class StartCancelListener implements DialogInterface.OnCancelListener {

    final StartAct activity;

    StartCancelListener(StartAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
