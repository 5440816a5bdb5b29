/*
 * Closes MovieCinemaAct's filter popup when the view this listener is set on is clicked.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

class FilterBackgroundClickListener implements OnClickListener {

    final MovieCinemaAct activity;

    FilterBackgroundClickListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While filterPopup is still null, the click does nothing.
        if (activity.filterPopup != null)
            activity.filterPopup.dismiss();
    }

}
