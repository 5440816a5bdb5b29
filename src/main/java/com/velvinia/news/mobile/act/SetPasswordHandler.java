/*
 * Maps the password request's result codes onto SetPasswordAct. Code 0 runs onSuccess and then
 * shows the two-button dialog with true, code 1 runs onFailure and shows it with false, and code
 * -1 shows the error.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

/**
 * 修改/设置密码处理
 */
class SetPasswordHandler extends Handler {

    final SetPasswordAct activity;

    SetPasswordHandler(SetPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {

            case 0:
                activity.onSuccess();
                activity.showTwoButtonDialog(true);
                break;

            case 1:
                activity.onFailure();
                activity.showTwoButtonDialog(false);
                break;

            case -1:
                activity.showError();
                break;
        }
    }
}
