package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

class SubmitOrderHandler extends Handler {

    final SubmitOrderAct activity;

    SubmitOrderHandler(SubmitOrderAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case -1:
                activity.showError();
                break;
        }
    }
}
