/*
 * Runs when CinemaFragment's popup closes. It drops the popupWindow reference so a closed popup is
 * not reused, then calls updateFilterState.
 */
package com.velvinia.news.mobile.fragment;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CinemaFragment owner;

    PopupDismissListener(CinemaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.popupWindow = null;
        owner.updateFilterState();
    }
}
