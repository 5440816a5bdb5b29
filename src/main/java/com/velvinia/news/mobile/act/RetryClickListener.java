package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Shows the loading view before reloading; MovieCinemaHandler ignores refreshes while it is
 * visible.
 */
class MovieCinemaRetryListener implements OnClickListener {

    final MovieCinemaAct activity;

    MovieCinemaRetryListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadData();
    }

}
