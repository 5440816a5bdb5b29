/*
 * Turns coded messages into AllCouponsAct screen updates. Code 111 redraws the completed and
 * pending order counts, 222 asks the activity to rebuild its list, and any other code does
 * nothing.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.R;

class AllCouponsHandler extends Handler {

    final AllCouponsAct activity;

    AllCouponsHandler(AllCouponsAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                // tvTicketOk and tvTicketPay are static fields on AllCouponsAct, and
                // activity.orderCount must already be set before code 111 arrives.
                AllCouponsAct.tvTicketOk.setText(String.format(activity.getString(R.string.ticket_ok),
                        activity.orderCount.getSuccessorder()));
                AllCouponsAct.tvTicketPay.setText(String.format(activity.getString(R.string.ticket_pay),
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
