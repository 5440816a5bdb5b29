package com.velvinia.news.mobile.listener;

import android.view.View;

class CheckSyncReverseListener implements View.OnClickListener {
    final CinemaListFragment owner;

    CheckSyncReverseListener(CinemaListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.resetPaging();
        owner.syncChecked = owner.syncBoxAlt.isChecked();
        // Mirror of CheckSyncListener; setChecked fires no OnClickListener, so there is no loop.
        owner.syncBox.setChecked(owner.syncBoxAlt.isChecked());

        owner.updateList();
    }
}
