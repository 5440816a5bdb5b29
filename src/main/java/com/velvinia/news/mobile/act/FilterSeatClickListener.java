package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The inline checkbox drives the seat filter flag and the floating copy, which keeps both in step
 * before refiltering.
 */
class MovieCinemaSeatCheckBoxListener implements OnClickListener {

    final MovieCinemaAct activity;

    MovieCinemaSeatCheckBoxListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSoftInput();
        activity.eventTracker.logFilterEvent("CanChoiceSeat");
        activity.onlySeatSelectable = activity.cbSeat.isChecked();
        activity.cbSeatFloat.setChecked(activity.cbSeat.isChecked());
        activity.filterCinemas();
    }

}
