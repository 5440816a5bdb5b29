/*
 * Reports the result of a nickname change request to ModifyNickNameAct. Code 0 runs the success
 * path and then shows a success result, and 1 does the same for failure. Code -1 takes the error
 * path without showing a result.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

class ModifyNickNameHandler extends Handler {

    final ModifyNickNameAct activity;

    ModifyNickNameHandler(ModifyNickNameAct activity) {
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
        }
    }
}
