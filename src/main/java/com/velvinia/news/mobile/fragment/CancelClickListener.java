package com.velvinia.news.mobile.listener;

import android.view.View;

/** 
 * The class Cancel click listener.
 */
class CancelClickListener implements View.OnClickListener {

    /** The Owner. */
    final TabFragment owner;

    /**
     * Instantiates a new Cancel click listener.
     *
     * @param owner the owner
     */
    CancelClickListener(TabFragment owner) {
        this.owner = owner;
    }

    /**
     * On click.
     *
     * @param v the view
     */
    @Override
    public void onClick(View v) {
        // Closes the city dialog without changing the selected city, unlike ConfirmClickListener.
        owner.cityDialog.dismiss();
    }
}
