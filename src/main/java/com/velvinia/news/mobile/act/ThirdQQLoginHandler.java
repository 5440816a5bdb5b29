package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

/**
 * QQ登录处理
 */
class ThirdQQLoginHandler extends Handler {

    final ThirdQQLoginAct activity;

    ThirdQQLoginHandler(ThirdQQLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
                activity.showLoading("登录中，请稍后...");
                break;

            case 1:
                activity.finishLogin();
                break;
        }
    }
}
