/*
 * Handles the seat-availability checkbox inside the filter popup. It logs a filter event, copies
 * the box's state into availableOnly, and requeries cinemas.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

class FilterSeatClickListener implements OnClickListener {

    final MovieCinemaAct activity;

    FilterSeatClickListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSoftInput();
        activity.eventLogger.logFilterEvent("CanChoiceSeat");
        activity.availableOnly = activity.filterSeatCheck.isChecked();
        // Mirrors the state onto the page's seatCheck so both boxes agree; SeatClickListener does
        // the reverse copy.
        activity.seatCheck.setChecked(activity.filterSeatCheck.isChecked());
        activity.queryCinemas();
    }

}
