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
        // Checks the third day's tab in daysGroup by its id.
        activity.daysGroup.check(activity.dayThreeButton.getId());
    }
}
