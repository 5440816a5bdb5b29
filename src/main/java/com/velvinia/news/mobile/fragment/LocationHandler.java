/*
 * Starts a new location lookup for CinemaFragment when message 1, 2 or 3 arrives. Each handled
 * message marks the fragment as locating, shows the finding-position text, sets
 * locationService.manualLocate and calls loadData.
 */
package com.velvinia.news.mobile.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.util.Logger;

class LocationHandler extends Handler {
    final CinemaFragment owner;

    LocationHandler(CinemaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Messages that arrive while loadingLayout is VISIBLE are dropped, not deferred. Codes
        // other than 1 to 3 do nothing.
        if (owner.loadingLayout.getVisibility() != View.VISIBLE) {
            Logger.log("刷新数据");
            // Messages 1 and 2 do the same thing: show loading and ask for a fix of our own (state 2,
            // distances only); message 3 asks for a plain fix, which reloads the list.
            if (msg.what == 1) {
                owner.locating = true;
                owner.setLoading(true);
                owner.locationText.setText("当前位置：" + owner.getString(R.string.gps_finding));
                owner.locationService.manualLocate = true;
                owner.loadData();
            } else if (msg.what == 2) {
                owner.locating = true;
                owner.setLoading(true);
                owner.locationText.setText("当前位置：" + owner.getString(R.string.gps_finding));
                owner.locationService.manualLocate = true;
                owner.loadData();
            } else if (msg.what == 3) {
                // Message 3 skips setLoading(true) and sets manualLocate to false, unlike messages
                // 1 and 2.
                owner.locating = true;
                owner.locationText.setText("当前位置：" + owner.getString(R.string.gps_finding));
                owner.locationService.manualLocate = false;
                owner.loadData();
            }
        }
    }
}
