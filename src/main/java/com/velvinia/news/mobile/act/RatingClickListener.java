/*
 * Sends the user to the app market from MainAct's rating dialog, closes the dialog and stores
 * grade 1 through AppPrefs.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvinia.news.mobile.util.AppPrefs;

class RatingClickListener implements OnClickListener {

    final MainAct activity;

    RatingClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMarket();
        activity.ratingDialog.dismiss();
        AppPrefs.setGrade(activity, 1);
    }

}
