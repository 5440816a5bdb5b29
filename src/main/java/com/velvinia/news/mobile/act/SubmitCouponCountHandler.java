/*
 * Adjusts the coupon quantity shown on a SubmitCouponAct by one per message, keeping it between 1
 * and 10. After each change it recomputes the total as quantity times the goods' settle price.
 * Code 111 increments and code 222 decrements.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

/**
 * 数量改变
 */
class SubmitCouponCountHandler extends Handler {

    final SubmitCouponAct activity;

    SubmitCouponCountHandler(SubmitCouponAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 111:
                // Increments only below 10, so the count tops out at 10: 9 becomes 10, while 10
                // stays 10.
                if (Integer.parseInt(String.valueOf(activity.countView.getText())) < 10) {
                    activity.increaseButton.setEnabled(true);
                    int counts = Integer.parseInt(String.valueOf(activity.countView.getText())) + 1;
                    activity.countView.setText(String.valueOf(counts));
                    // The total uses integer arithmetic on the parsed price; for example, price 25
                    // and count 3 show 75, and non-numeric text throws NumberFormatException.
                    activity.totalView.setText(String.valueOf(counts * Integer.parseInt(activity.goods.getSettlePrice())));
                }
                break;

            case 222:
                // Decrements only above 1, so 2 becomes 1 and 1 stays 1.
                if (Integer.parseInt(String.valueOf(activity.countView.getText())) > 1) {
                    activity.decreaseButton.setEnabled(true);
                    int counts = Integer.parseInt(String.valueOf(activity.countView.getText())) - 1;
                    activity.countView.setText(String.valueOf(counts));
                    activity.totalView.setText(String.valueOf(counts * Integer.parseInt(activity.goods.getSettlePrice())));
                }
                break;
        }
    }
}
