package com.velvinia.news.mobile.act;

import android.widget.PopupWindow.OnDismissListener;

/**
 * Clears popupWindow before notifying the activity, so the null checks elsewhere see no open
 * popup.
 */
class MovieCinemaPopupDismissListener implements OnDismissListener {

    final MovieCinemaAct activity;

    MovieCinemaPopupDismissListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.popupWindow = null;
        activity.onPopupDismissed();
    }

}
