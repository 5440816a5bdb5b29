/*
 * Shows a login progress message for code 0 and dismisses it for 1; other codes are ignored. The
 * QQ web client sends 0 to the activity's handler before requesting the user.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

/**
 * QQ登录处理
 */
class QqLoginHandler extends Handler {

    final ThirdQQLoginAct activity;

    QqLoginHandler(ThirdQQLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
                activity.showProgress("登录中，请稍后...");
                break;

            case 1:
                activity.dismissProgress();
                break;
        }
    }
}
