/*
 * Click handler that finishes the SetPasswordAct and then dismisses the dialog, so one button
 * closes both the page and its prompt.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.view.TwoButtonDialog;

/**
 * 结束页面并关闭对话框
 */
class SetPasswordFinishListener implements View.OnClickListener {

    final SetPasswordAct activity;
    private final TwoButtonDialog dialog;

    SetPasswordFinishListener(SetPasswordAct activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // finish() only schedules the teardown, so the dialog can still be dismissed right after
        // it.
        activity.finish();
        dialog.dismiss();
    }
}
