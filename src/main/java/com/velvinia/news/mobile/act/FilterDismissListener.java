package com.velvinia.news.mobile.act;

import android.widget.PopupWindow.OnDismissListener;

/**
 * Restores the tab bars when the popup closes; the popup itself is kept for reuse.
 */
class FilterDismissListener implements OnDismissListener {

    final MovieCinemaAct activity;

    FilterDismissListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.clearTabHighlight();
    }

}
