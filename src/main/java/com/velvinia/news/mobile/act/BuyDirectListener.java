/*
 * Handles the direct-buy button of a two-button dialog on the ticket screen: it starts order
 * submission, closes that dialog and logs a "DirectBuy" button event.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.view.TwoButtonDialog;

/**
 * 直接购买按钮点击监听
 */
class BuyDirectListener implements View.OnClickListener {
    final ChooseTicketsAct activity;
    /**
     * The dialog this button sits in; it is dismissed on each tap.
     */
    private final TwoButtonDialog dialog;

    BuyDirectListener(ChooseTicketsAct activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Start the purchase, close the dialog, then record the tap.
        activity.gotoSubmitOrder();
        dialog.dismiss();
        activity.eventLogger.trackButtonEvent("DirectBuy");
    }
}
