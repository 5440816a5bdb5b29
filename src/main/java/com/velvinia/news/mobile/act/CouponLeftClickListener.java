/*
 * Dismisses MainAct's coupon dialog on click and does nothing else, so the activity stays open.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

class CouponLeftClickListener implements OnClickListener {

    final MainAct activity;

    CouponLeftClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.couponDialog.dismiss();
    }

}
