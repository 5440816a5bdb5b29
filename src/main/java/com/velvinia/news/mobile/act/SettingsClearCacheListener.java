/*
 * Confirm button of the clear-cache dialog: it starts a ClearCacheThread, which reaches the
 * activity through this listener's activity field, and then closes the dialog.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.view.TitledTwoButtonDialog;

/**
 * 确认清空缓存
 */
class SettingsClearCacheListener implements View.OnClickListener {

    final SettingsAct activity;
    private final TitledTwoButtonDialog dialog;

    SettingsClearCacheListener(SettingsAct activity, TitledTwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The thread starts before the dialog closes, so dismissing does not stop it; the result
        // arrives later through the handler.
        new ClearCacheThread(this).start();
        dialog.dismiss();
    }
}
