/*
 * Shows ChooseTicketsAct's seat thumbnail on code 1 and hides it on code 0.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SeatHandler extends Handler {
    final ChooseTicketsAct activity;

    SeatHandler(ChooseTicketsAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // 隐藏缩略图
                activity.thumbView.setVisibility(View.GONE);
                break;
            case 1:
                activity.thumbView.setVisibility(View.VISIBLE);
                // Pending 0 messages on activity.handler are dropped first, so each 1 restarts the
                // 5000 ms hide timer. For example, a 1 at 0 s and another at 3 s hide the
                // thumbnail at 8 s.
                activity.handler.removeMessages(0);
                activity.handler.sendEmptyMessageDelayed(0, 5000);
                break;
            default:
                break;
        }
    }
}
