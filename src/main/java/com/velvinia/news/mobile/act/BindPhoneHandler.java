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

        switch (msg.what) {

            case 0:
                activity.onSuccess();
                activity.showTwoButtonDialog(true);
                break;

            case 1:
                activity.onFailure();
                activity.showTwoButtonDialog(false);
                break;

            case 99:
                activity.setCodeButtonEnabled(true);
                break;

            case 100:
                activity.setSubmitEnabled(true);
                break;

            case 101:
                activity.showNoticeDialog(false);
                break;

            case 102:
                activity.showCountDownTimer(false, msg.arg1, msg.arg2);
                break;

            case -1:
                activity.showError();
                break;
        }
    }
}
