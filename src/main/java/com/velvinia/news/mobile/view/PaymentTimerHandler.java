/*
 * Handler that drives the payment timer view from messages: message 0 calls countDown, and message
 * 1 calls updateViews.
 */
package com.velvinia.news.mobile.view;

import android.os.Handler;
import android.os.Message;

class PaymentTimerHandler extends Handler {

    final PaymentTimerView owner;

    PaymentTimerHandler(final PaymentTimerView owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Message 0 makes the owner count down.
            case 0: {
                this.owner.countDown();
                break;
            }
            // Message 1 refreshes the owner's views; this case has no break and falls into
            // default, which only breaks. Any other value is ignored.
            case 1: {
                this.owner.updateViews();
            }
            default:
                break;
        }
    }

}
