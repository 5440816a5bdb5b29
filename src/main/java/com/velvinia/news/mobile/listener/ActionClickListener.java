package com.velvinia.news.mobile.listener;

import android.view.View;

import com.velvinia.news.mobile.util.AppPrefs;

/** 
 * The class Action click listener.
 */
class ActionClickListener implements View.OnClickListener {

    /** The Owner. */
    final TabFragment owner;

    /**
     * Instantiates a new Action click listener.
     *
     * @param owner the owner
     */
    ActionClickListener(TabFragment owner) {
        this.owner = owner;
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        // Refresh runs before the prompt closes; the grade is then stored as 1, as
        // NavigateClickListener also does.
        owner.refresh();
        owner.promptDialog.dismiss();
        AppPrefs.setGrade(owner.getActivity(), 1);
    }
}
