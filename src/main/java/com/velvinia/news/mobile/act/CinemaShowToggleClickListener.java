/*
 * Retries loading the cinema detail content by hiding the network error view and showing the
 * loading view, then calling loadContent again.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * 电影放映信息刷新监听
 */
class CinemaShowToggleClickListener implements View.OnClickListener {
    final CinemaDetailAct activity;

    CinemaShowToggleClickListener(CinemaDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.netErrorLayout.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadContent();
    }
}
