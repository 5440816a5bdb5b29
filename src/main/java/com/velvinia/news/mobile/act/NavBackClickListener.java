/*
 * Finishes the coupon-choosing screen when the attached view is tapped; no result is set here.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * 返回点击
 */
class NavBackClickListener implements View.OnClickListener {

    final ChooseCouponAct activity;

    NavBackClickListener(ChooseCouponAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
