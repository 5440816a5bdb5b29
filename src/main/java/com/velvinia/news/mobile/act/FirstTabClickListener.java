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
        // Checks the second day's tab in daysGroup by its id.
        activity.daysGroup.check(activity.dayTwoButton.getId());
    }
}
