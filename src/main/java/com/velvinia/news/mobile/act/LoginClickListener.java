/*
 * Handles the login button of the ticket screen's two-button dialog: it starts the login step,
 * closes the dialog and logs a "PromptlyLogin" button event.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.view.TwoButtonDialog;

/**
 * 马上登录按钮点击监听
 */
class LoginClickListener implements View.OnClickListener {
    final ChooseTicketsAct activity;
    /**
     * The dialog holding this button; it is dismissed on each tap.
     */
    private final TwoButtonDialog dialog;

    LoginClickListener(ChooseTicketsAct activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Start the login step, close the dialog, then record the tap.
        activity.gotoLogin();
        dialog.dismiss();
        activity.eventLogger.trackButtonEvent("PromptlyLogin");
    }
}
