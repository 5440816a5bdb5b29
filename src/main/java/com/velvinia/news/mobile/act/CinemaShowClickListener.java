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
        // The list has no header, so position indexes showInfos directly. Only shows whose canbuy
        // parses to 1 react.
        if (Integer.valueOf(activity.showInfos.get(position).getCanbuy()) == 1) {
            activity.bookTickets(position);
            activity.eventLogger.trackEvent("Cell");
        }
    }
}
