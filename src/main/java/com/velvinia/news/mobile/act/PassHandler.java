package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

/**
 * 0 hides the loading state and enables the inputs, 1 shows it and disables them; -1 hides the
 * keyboard; other codes are ignored.
 */
class PassHandler extends Handler {

    final ModifyPasswordAct activity;

    PassHandler(ModifyPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.hideModifyLoading();
                activity.setInputsEnabled(true);
                break;
            case 1:
                activity.showModifyLoading();
                activity.setInputsEnabled(false);
                break;
            case -1:
                activity.hideKeyboard();
                break;
        }
    }
}
