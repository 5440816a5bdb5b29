/*
 * Restarts location lookup for MovieCinemaAct when a refresh message arrives, but only while the
 * full-screen loading layout is hidden, so a refresh does not start on top of a load in progress.
 * Codes 1 and 2 do identical work: they mark refreshing, show loading, reset the address text and
 * set pendingLocate. Other codes are ignored.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.util.Logger;

class CinemaHandler extends Handler {

    final MovieCinemaAct activity;

    CinemaHandler(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A message that arrives while loading is visible is dropped, not deferred, so the caller
        // must send it again later if it still wants the refresh.
        if (activity.loadingLayout.getVisibility() != View.VISIBLE) {
            Logger.log("刷新数据");
            if (msg.what == 1) {
                activity.refreshing = true;
                activity.showLoading(true);
                activity.addressView.setText("当前位置：" + activity.getString(R.string.gps_finding));
                activity.locationTask.pendingLocate = true;
                activity.startLocating();
            } else if (msg.what == 2) {
                activity.refreshing = true;
                activity.showLoading(true);
                activity.addressView.setText("当前位置："
                        + activity.getString(R.string.gps_finding));
                activity.locationTask.pendingLocate = true;
                activity.startLocating();
            } else if (msg.what == 3) {
                activity.refreshing = true;
                activity.addressView.setText("当前位置："
                        + activity.getString(R.string.gps_finding));
                activity.locationTask.pendingLocate = false;
                activity.startLocating();
            }
        }
    }
}
