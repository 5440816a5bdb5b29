package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvinia.news.mobile.logic.VersionPrefs;

/**
 * Stores the offered version label as no-remind, then closes the dialog; App's update must be
 * non-null here.
 */
class MainVersionClickListener implements OnClickListener {

    final MainAct activity;

    MainVersionClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VersionPrefs
                .saveNoRemindVersion(
                        activity.getApplicationContext(),
                        App.getInstance().getUpdate()
                                .getVersionlab());
        activity.updateDialog.dismiss();
    }

}
