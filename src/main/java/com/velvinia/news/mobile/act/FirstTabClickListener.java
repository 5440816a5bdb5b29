package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * TAB切换监听
 */
class FirstTabClickListener implements View.OnClickListener {
    final CinemaDetailAct activity;

    FirstTabClickListener(CinemaDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Checks the first tab in tabGroup by its id.
        activity.tabGroup.check(activity.firstTab.getId());
    }
}
