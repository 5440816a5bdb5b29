package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

/**
 * 0, 1 and -1 follow the other request handlers; 99 and 100 re-enable the submit and code buttons.
 */
class ModifyPhoneHandler extends Handler {

    final ModifyPhoneAct activity;

    ModifyPhoneHandler(ModifyPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.onRequestSuccess();
                activity.showResult(true);
                break;
            case 1:
                activity.onRequestFailed();
                activity.showResult(false);
                break;
            case -1:
                activity.onRequestError();
                break;
            case 99:
                activity.setSubmitEnabled(true);
                break;
            case 100:
                activity.setCodeEnabled(true);
                break;
            // Codes 101 and 102 both pass false.
            case 101:
                activity.showCodeResult(false);
                break;
            case 102:
                // arg1 and arg2 are passed through unchanged
                activity.showCountdown(false, msg.arg1, msg.arg2);
                break;
        }
    }

}
