/*
 * Cancel button of a titled two-button dialog on the settings page; a click only dismisses the
 * dialog and starts no other work.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.view.TitledTwoButtonDialog;

/**
 * 关闭对话框
 */
class SettingsDismissListener implements View.OnClickListener {

    final SettingsAct activity;
    private final TitledTwoButtonDialog dialog;

    SettingsDismissListener(SettingsAct activity, TitledTwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
