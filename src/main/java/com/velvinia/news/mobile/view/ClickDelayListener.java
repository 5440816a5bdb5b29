/*
 * Click listener for the floating group list view that does not act inside the click callback; it
 * schedules the owner's click action to run later.
 */
package com.velvinia.news.mobile.view;

import android.view.View;
import android.view.ViewConfiguration;

class ClickDelayListener implements View.OnClickListener {
    final FloatingGroupExpandableListView owner;

    ClickDelayListener(FloatingGroupExpandableListView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // The owner's click action is posted with a delay equal to the system pressed-state
        // duration.
        owner.postDelayed(owner.onClickAction, ViewConfiguration.getPressedStateDuration());
    }
}
