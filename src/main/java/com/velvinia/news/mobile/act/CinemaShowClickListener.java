package com.velvinia.news.mobile.act;

import android.view.View;
import android.widget.AdapterView;

/**
 * 放映信息点击监听
 */
class CinemaShowClickListener implements AdapterView.OnItemClickListener {
    final CinemaDetailAct activity;

    CinemaShowClickListener(CinemaDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header; showInfos is indexed with position - 1.
        if (position == 0) {
            return;
        }
        // Only shows whose canbuy parses to 1 react.
        if (Integer.valueOf(activity.showInfos.get(position - 1).getCanbuy()) == 1) {
            activity.setupDate(position - 1);
            activity.tracker.trackEvent("Cell");
        }
    }
}
