package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.R;

/**
 * Handles 111 by filling both order-count labels from activity.userExtra, and 222 by reloading
 * the list; other codes do nothing.
 */
class OrderHandler extends Handler {

    final AllOrderAct activity;

    OrderHandler(AllOrderAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                // The labels are static on AllOrderAct, so userExtra must be set before 111
                // arrives.
                AllOrderAct.okRadio
                        .setText(String.format(activity.getString(R.string.ticket_ok),
                                activity.userExtra.getSuccessorder()));
                AllOrderAct.payRadio
                        .setText(String.format(activity.getString(R.string.ticket_pay),
                                activity.userExtra.getNeworder()));
                break;
            case 222:
                activity.loadUserOrders();
                break;
            default:

                break;
        }

    }

}
