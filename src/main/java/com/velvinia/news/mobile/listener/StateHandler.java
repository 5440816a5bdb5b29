/*
 * Switches StateFragment between views from a message queue. Code 0 calls showLoading, code 1
 * calls showContent, and any other code is ignored. Because the calls run in handleMessage, they
 * execute on the thread of the looper this handler is bound to.
 */
package com.velvinia.news.mobile.listener;

import android.os.Handler;
import android.os.Message;

class StateHandler extends Handler {
    final StateFragment owner;

    StateHandler(StateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                owner.showLoading();
                break;

            case 1:
                owner.showContent();
                break;

            default:
                break;
        }
    }
}
