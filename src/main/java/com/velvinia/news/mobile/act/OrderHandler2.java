/*
 * Handler for SubmitOrderAct that reacts only to code -1 by hiding the keyboard; every other code
 * falls through the switch with nothing done.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

class OrderHandler2 extends Handler {

    final SubmitOrderAct activity;

    OrderHandler2(SubmitOrderAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case -1:
                activity.hideKeyboard();
                break;
        }
    }
}
