/*
 * Click handler for a dialog button that only dismisses the dialog and leaves the SetPasswordAct
 * page open.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.view.TwoButtonDialog;

/**
 * 关闭对话框
 */
class SetPasswordDismissListener implements View.OnClickListener {

    final SetPasswordAct activity;
    private final TwoButtonDialog dialog;

    SetPasswordDismissListener(SetPasswordAct activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
