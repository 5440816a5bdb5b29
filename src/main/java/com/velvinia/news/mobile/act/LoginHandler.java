/*
 * Carries out LoginAct's control changes on this handler's Looper thread when coded messages
 * arrive. Work elsewhere only needs to send a code.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 0 enables the login button and the inputs, 1 disables both; -1 hides the keyboard; 2 and 3
 * only toast.
 */
class LoginHandler extends Handler {

    final LoginAct activity;

    LoginHandler(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes outside -1 to 3 match no case and have no effect.
        switch (msg.what) {
            case 0:
                activity.enableLoginButton();
                activity.setInputsEnabled(true);
                break;
            case 1:
                activity.disableLoginButton();
                activity.setInputsEnabled(false);
                break;
            case -1:
                activity.hideKeyboard();
                break;
            case 2:
                // The literal 0 equals Toast.LENGTH_SHORT, so both toasts show briefly.
                Toast.makeText(activity, "取消", 0).show();
                break;
            case 3:
                Toast.makeText(activity, "失败", 0).show();
                break;
        }
    }

}
