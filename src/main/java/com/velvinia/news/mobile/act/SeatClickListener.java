package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The floating checkbox drives the flag and the inline copy. Unlike the inline listener, it logs
 * no event.
 */
class MovieCinemaSeatToggleListener implements OnClickListener {

    final MovieCinemaAct activity;

    MovieCinemaSeatToggleListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSoftInput();
        activity.onlySeatSelectable = activity.cbSeatFloat.isChecked();
        activity.cbSeat.setChecked(activity.cbSeatFloat.isChecked());
        activity.filterCinemas();
    }

}
