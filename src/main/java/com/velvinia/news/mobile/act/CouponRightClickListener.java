/*
 * Dismisses MainAct's coupon dialog. Only when no user is logged in, it also opens LoginAct for a
 * result with slide-left animations.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.view.View;

import com.velvinia.news.mobile.R;

class CouponRightClickListener implements View.OnClickListener {

    final MainAct activity;

    CouponRightClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.couponDialog.dismiss();
        if (App.getInstance().getLoginUser() == null) {
            // 请先登录
            Intent intent = new Intent(activity, LoginAct.class);
            // The same 106 goes into the key_code extra and serves as the request code, which
            // onActivityResult receives back.
            intent.putExtra("key_code", 106);
            activity.startActivityForResult(intent, 106);
            activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }

}
