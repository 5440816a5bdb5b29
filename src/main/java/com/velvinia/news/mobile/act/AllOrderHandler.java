package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.R;

/**
 * Handles 111 by filling both order-count labels from activity.orderCount, and 222 by reloading
 * the list; other codes do nothing.
 */
class AllOrderHandler extends Handler {

    final AllOrderAct activity;

    AllOrderHandler(AllOrderAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                // The labels are static on AllOrderAct, so orderCount must be set before 111
                // arrives.
                AllOrderAct.tvTicketOk
                        .setText(String.format(activity.getString(R.string.ticket_ok),
                                activity.orderCount.getSuccessorder()));
                AllOrderAct.tvTicketPay
                        .setText(String.format(activity.getString(R.string.ticket_pay),
                                activity.orderCount.getNeworder()));
                break;
            case 222:
                activity.refreshList();
                break;
            default:

                break;
        }

    }

}
