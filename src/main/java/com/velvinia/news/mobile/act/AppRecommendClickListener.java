package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * 重试
 */
class AppRecommendClickListener implements View.OnClickListener {

    final AppRecommendAct activity;

    AppRecommendClickListener(AppRecommendAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.recommendView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.recommendLoader.load(activity.getApplicationContext());
    }
}
