package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvinia.news.mobile.util.AppPrefs;

/**
 * Closes the grade dialog and stores grade 1 through AppPrefs.
 */
class MainPopupOneClickListener implements OnClickListener {

    final MainAct activity;

    MainPopupOneClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gradeDialog.dismiss();
        AppPrefs.setGrade(activity, 1);
    }

}
