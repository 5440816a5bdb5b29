/*
 * Dismisses the rating dialog and stores grade 2, a value distinct from the grade 1 that rating or
 * refusing stores.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvinia.news.mobile.util.AppPrefs;

/**
 * Closes the grade dialog and stores grade 2 through AppPrefs.
 */
class RatingWaitClickListener implements OnClickListener {

    final MainAct activity;

    RatingWaitClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ratingDialog.dismiss();
        AppPrefs.setGrade(activity, 2);
    }

}
