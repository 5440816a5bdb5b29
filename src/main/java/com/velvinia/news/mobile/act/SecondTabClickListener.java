package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * TAB切换监听
 */
class SecondTabClickListener implements View.OnClickListener {
    final CinemaDetailAct activity;

    SecondTabClickListener(CinemaDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Checks the second tab in tabGroup by its id.
        activity.tabGroup.check(activity.secondTab.getId());
    }
}
