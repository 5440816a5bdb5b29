/*
 * Finishes MainAct when the update dialog is cancelled, but only if it was built with
 * finishOnCancel true. Otherwise, cancelling only closes the dialog.
 */
package com.velvinia.news.mobile.act;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class UpdateCancelListener implements OnCancelListener {

    final MainAct activity;
    private final boolean finishOnCancel;

    UpdateCancelListener(MainAct activity, boolean finishOnCancel) {
        this.activity = activity;
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (finishOnCancel) {
            activity.finish();
        }
    }

}
