/*
 * Handles the update dialog's no-remind button. It saves the version label of App's current update
 * as one not to remind about, then dismisses the dialog.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvinia.news.mobile.loader.UpdateManager;

class UpdateMidClickListener implements OnClickListener {

    final MainAct activity;

    UpdateMidClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The label is read from App's stored update at click time, so that update must be set
        // while the dialog is showing.
        UpdateManager
                .saveNoRemindVersion(
                        activity.getApplicationContext(),
                        App.getInstance().getUpdate()
                                .getVersionlab());
        activity.updateDialog.dismiss();
    }

}
