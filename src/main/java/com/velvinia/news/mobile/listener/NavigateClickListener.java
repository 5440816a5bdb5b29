package com.velvinia.news.mobile.listener;

import android.view.View;

import com.velvinia.news.mobile.util.AppPrefs;

/** 
 * The class Navigate click listener.
 */
class NavigateClickListener implements View.OnClickListener {

    /** The Owner. */
    final TabFragment owner;

    /**
     * Instantiates a new Navigate click listener.
     *
     * @param owner the owner
     */
    NavigateClickListener(TabFragment owner) {
        this.owner = owner;
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        // Same as ActionClickListener without the refresh: the prompt closes and the grade is
        // stored as 1.
        owner.promptDialog.dismiss();
        AppPrefs.setGrade(owner.getActivity(), 1);
    }
}
