/*
 * Handles a click on CinemaFragment's syncBox. It closes the filter popup, copies the box's state
 * into syncChecked and onto syncBoxAlt, then rebuilds the list.
 */
package com.velvinia.news.mobile.fragment;

import android.view.View;

class CheckSyncListener implements View.OnClickListener {
    final CinemaFragment owner;

    CheckSyncListener(CinemaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissFilterPopup();
        owner.syncChecked = owner.syncBox.isChecked();
        // setChecked does not fire click listeners, so this mirroring does not trigger
        // CheckSyncReverseListener.
        owner.syncBoxAlt.setChecked(owner.syncBox.isChecked());

        owner.updateList();
    }
}
