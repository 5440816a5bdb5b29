/*
 * Retries fetching coupons on the coupon screen by hiding its error view and showing the loading
 * view, then calling loadCoupons again.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * 优惠券刷新按钮监听
 */
class CouponToggleClickListener implements View.OnClickListener {
    final ChooseCouponAct activity;

    CouponToggleClickListener(ChooseCouponAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorLayout.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadCoupons();
    }
}
