/*
 * Turns message codes into UI changes on a BindPhoneAct, running on the thread whose Looper the
 * handler was built on. It covers the bind button's busy and idle states paired with enabling or
 * disabling the inputs, the code button's states and countdown, and hiding the keyboard, so
 * background work only posts these codes.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

/**
 * 绑定手机处理
 */
class BindPhoneHandler extends Handler {

    final BindPhoneAct activity;

    BindPhoneHandler(BindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        // Codes not listed match no case and are dropped without effect.
        switch (msg.what) {

            case 0:
                activity.setBindButtonIdle();
                activity.setInputsEnabled(true);
                break;

            case 1:
                activity.setBindButtonBusy();
                activity.setInputsEnabled(false);
                break;

            case 99:
                activity.setCodeButtonNormal(true);
                break;

            case 100:
                activity.setCodeButtonRetry(true);
                break;

            case 101:
                activity.setCodeButtonWaiting(false);
                break;

            case 102:
                // arg1 and arg2 are passed through unchanged; updateCountdown decides what they
                // mean.
                activity.updateCountdown(false, msg.arg1, msg.arg2);
                break;

            case -1:
                activity.hideKeyboard();
                break;
        }
    }
}
