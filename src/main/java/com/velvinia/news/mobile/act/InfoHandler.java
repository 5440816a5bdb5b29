/*
 * Calls InfoAct.loadUserInfo when a message with code 0 arrives and ignores all other codes. It
 * runs on the looper of the thread that built it.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

class InfoHandler extends Handler{
    final InfoAct activity;

    InfoHandler(InfoAct act){
        super();
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.loadUserInfo();
                break;
            default:
                break;
        }
    }
}
