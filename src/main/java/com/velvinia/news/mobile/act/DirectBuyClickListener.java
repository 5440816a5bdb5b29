package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.view.TwoButtonDialog;

/**
 * 直接购买按钮点击监听
 */
class DirectBuyClickListener implements View.OnClickListener {
    final ChooseTicketsAct activity;
    private final TwoButtonDialog dialog;

    DirectBuyClickListener(ChooseTicketsAct activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Start the purchase, close the dialog, then record the tap.
        activity.directBuy();
        dialog.dismiss();
        activity.tracker.trackButtonEvent("DirectBuy");
    }
}
