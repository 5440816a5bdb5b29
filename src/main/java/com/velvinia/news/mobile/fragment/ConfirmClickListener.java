package com.velvinia.news.mobile.fragment;

import android.view.View;

import com.velvinia.news.mobile.act.App;

/** 
 * The class Confirm click listener.
 */
class ConfirmClickListener implements View.OnClickListener {

    /** The Owner. */
    final HomeFragment owner;

    /**
     * Instantiates a new Confirm click listener.
     *
     * @param owner the owner
     */
    ConfirmClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        // The located city is saved as the selected one before reload, so the reload uses the new
        // city.
        App.getInstance().setSelectedCity(owner.getActivity(), App.getInstance().getLocatedCity());
        owner.cityDialog.dismiss();
        owner.reload();
    }
}
