/*
 * Mirror of CheckSyncListener for syncBoxAlt. It closes the filter popup, copies syncBoxAlt's
 * state into syncChecked and onto syncBox, then rebuilds the list.
 */
package com.velvinia.news.mobile.fragment;

import android.view.View;

class CheckSyncReverseListener implements View.OnClickListener {
    final CinemaFragment owner;

    CheckSyncReverseListener(CinemaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissFilterPopup();
        owner.syncChecked = owner.syncBoxAlt.isChecked();
        owner.syncBox.setChecked(owner.syncBoxAlt.isChecked());

        owner.updateList();
    }
}
