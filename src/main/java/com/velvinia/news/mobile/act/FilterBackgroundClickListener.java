package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Dismisses the popup if one exists; null means none is showing.
 */
class MovieCinemaDismissListener implements OnClickListener {

    final MovieCinemaAct activity;

    MovieCinemaDismissListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow != null)
            activity.popupWindow.dismiss();
    }

}
