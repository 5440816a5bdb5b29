/*
 * Cancelling the dialog this listener is attached to always finishes the start activity, so
 * backing out of the dialog leaves that screen.
 */
package com.velvinia.news.mobile.act;

import android.content.DialogInterface;

/**
 *  取消点击
 */
class UpdateCancelListener2 implements DialogInterface.OnCancelListener {

    final StartAct activity;

    UpdateCancelListener2(StartAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
