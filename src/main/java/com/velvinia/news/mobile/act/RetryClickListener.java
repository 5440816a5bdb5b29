package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Shows the loading view before reloading; CinemaHandler ignores refreshes while it is
 * visible.
 */
class RetryClickListener implements OnClickListener {

    final MovieCinemaAct activity;

    RetryClickListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.netErrorLayout.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.startLocating();
    }

}
