package com.velvinia.news.mobile.listener;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CinemaListFragment owner;

    PopupDismissListener(CinemaListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // Clearing the reference lets PopupDismissClickListener's null check skip a popup that is
        // already dismissed.
        owner.popupWindow = null;
        owner.updateFilterState();
    }
}
