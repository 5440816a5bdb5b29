/*
 * Maps message codes to ModifyPhoneAct UI changes. Codes 0 and 1 end and start the binding wait,
 * -1 hides the keyboard, and 99 to 102 drive the get-code button; any other code is ignored.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

class PhoneHandler extends Handler {

    final ModifyPhoneAct activity;

    PhoneHandler(ModifyPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.hideBindLoading();
                activity.setInputsEnabled(true);
                break;
            // Showing the loading state also disables the inputs, and code 0 reverses both.
            case 1:
                activity.showBindLoading();
                activity.setInputsEnabled(false);
                break;
            case -1:
                activity.hideKeyboard();
                break;
            // Codes 99 and 100 set the button's normal or retry look, and 101 disables it.
            case 99:
                activity.setGetCodeNormal(true);
                break;
            case 100:
                activity.setGetCodeRetry(true);
                break;
            case 101:
                activity.setGetCodeEnabled(false);
                break;
            case 102:
                // arg1 and arg2 are passed through unchanged
                activity.updateGetCodeText(false, msg.arg1, msg.arg2);
                break;
        }
    }

}
