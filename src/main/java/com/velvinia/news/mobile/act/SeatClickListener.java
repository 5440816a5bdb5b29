/*
 * Handles the seat-availability checkbox on the page itself. It copies the box's state into
 * availableOnly, mirrors it onto the popup's filterSeatCheck and requeries. Unlike
 * FilterSeatClickListener, it logs no event.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

class SeatClickListener implements OnClickListener {

    final MovieCinemaAct activity;

    SeatClickListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSoftInput();
        activity.availableOnly = activity.seatCheck.isChecked();
        activity.filterSeatCheck.setChecked(activity.seatCheck.isChecked());
        activity.queryCinemas();
    }

}
