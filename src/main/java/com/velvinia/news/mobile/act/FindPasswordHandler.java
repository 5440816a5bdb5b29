/*
 * Turns message codes into FindPasswordAct calls. Code 0 reports request success and marks
 * verified, 1 reports failure and clears verified, and -1 reports a network error and leaves
 * verified as it was. Codes 100, 101 and 99 switch the send-code, counting and resend states, and
 * 102 updates the countdown with arg1 and arg2. Other codes are ignored.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

class FindPasswordHandler extends Handler{
    private final FindPasswordAct activity;

    FindPasswordHandler(FindPasswordAct act){
        super();
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.onRequestSuccess();
                activity.setVerified(true);
                break;
            case 1:
                activity.onRequestFailure();
                activity.setVerified(false);
                break;
            case -1:
                activity.onNetworkError();
                break;
            case 100:
                activity.enableSendCode(true);
                break;
            case 101:
                activity.setCounting(false);
                break;
            case 99:
                activity.setResendEnabled(true);
                break;
            case 102:
                activity.updateCountdown(false,msg.arg1,msg.arg2);
                break;
            default:
                break;
        }
    }
}
