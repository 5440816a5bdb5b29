/*
 * Dismisses the rating dialog and stores grade 1, the same value the rate button stores, so both
 * choices record one outcome.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvinia.news.mobile.util.AppPrefs;

/**
 * Closes the grade dialog and stores grade 1 through AppPrefs.
 */
class RatingRefuseClickListener implements OnClickListener {

    final MainAct activity;

    RatingRefuseClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ratingDialog.dismiss();
        AppPrefs.setGrade(activity, 1);
    }

}
