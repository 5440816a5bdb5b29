package com.velvinia.news.mobile.listener;

import android.view.View;

/** 
 * The class Dismiss click listener.
 */
class DismissClickListener implements View.OnClickListener {

    /** The Owner. */
    final HostFragment owner;

    /**
     * Instantiates a new Dismiss click listener.
     *
     * @param owner the owner
     */
    DismissClickListener(HostFragment owner) {
        this.owner = owner;
    }

    /**
     * On click.
     *
     * @param v the view
     */
    @Override
    public void onClick(View v) {
        // Only closes the owner's dialog; owner.dialog must already exist when the click arrives.
        owner.dialog.dismiss();
    }
}
