package com.velvinia.news.mobile.fragment;

import android.view.View;

/** 
 * The class Cancel click listener.
 */
class CancelClickListener implements View.OnClickListener {

    /** The Owner. */
    final HomeFragment owner;

    /**
     * Instantiates a new Cancel click listener.
     *
     * @param owner the owner
     */
    CancelClickListener(HomeFragment owner) {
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
