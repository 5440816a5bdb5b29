/*
 * Closes the TwoButtonDialog it was given when the attached view is clicked, leaving
 * FindPasswordAct open and unchanged.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.view.TwoButtonDialog;

class FindPasswordCancelListener implements View.OnClickListener{
    private final FindPasswordAct activity;
    private final TwoButtonDialog dialog;

    FindPasswordCancelListener(FindPasswordAct act,TwoButtonDialog dialog){
        this.activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
