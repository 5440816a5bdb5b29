/*
 * Dialog button whose effect is set by forceUpdate at construction. When true, it only shows a
 * toast saying the version needs an immediate update and keeps the dialog open. Otherwise it
 * dismisses the dialog.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.util.AppUtils;

/**
 * 强制更新时提示，否则关闭更新对话框
 */
class StartUpdateClickListener implements View.OnClickListener {

    final StartAct activity;
    private final boolean forceUpdate;

    StartUpdateClickListener(StartAct activity, boolean forceUpdate) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClick(View v) {
        if (forceUpdate) {
            AppUtils.showToast(activity, "当前版存在严重bug,需要立即更新");
        } else {
            activity.dialog.dismiss();
        }
    }
}
