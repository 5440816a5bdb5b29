/*
 * Retries loading recommendations by swapping the error view for the loading view before the model
 * loads again with the application context.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * 重试
 */
class RetryClickListener3 implements View.OnClickListener {

    final AppRecommendAct activity;

    RetryClickListener3(AppRecommendAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.model.load(activity.getApplicationContext());
    }
}
