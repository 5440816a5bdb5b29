/*
 * Closes MainAct's coupon dialog on click and changes nothing else, the same as
 * CouponLeftClickListener.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

class UsageConfirmClickListener implements OnClickListener {

    final MainAct activity;

    UsageConfirmClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.couponDialog.dismiss();
    }

}
