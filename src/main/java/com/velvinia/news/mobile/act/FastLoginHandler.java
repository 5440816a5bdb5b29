package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

class FastLoginHandler extends Handler{
    final FastLoginAct activity;

    FastLoginHandler(FastLoginAct act){
        super();
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes: 0 ends the login wait, -1 hides the keyboard, 1 starts the login wait, 100
        // re-enable send code, 101 stop counting, and 102 countdown with arg1 and arg2. Other codes
        // are ignored.
        switch (msg.what){
            case 0:
                activity.hideLoginLoading();
                break;
            case -1:
                activity.hideKeyboard();
                break;
            case 1:
                activity.showLoginLoading();
                break;
            case 100:
                activity.showCodeRetry(true);
                break;
            case 101:
                activity.showCodeSending(false);
                break;
            case 102:
                activity.showCodeCountdown(false,msg.arg1,msg.arg2);
                break;
            default:
                break;
        }
    }
}
