/*
 * Records which movie the selector lands on and highlights it in the adapter at once. It then
 * posts message 999 to the detail screen's handler 200 ms later, where the change is applied.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.util.Logger;

/**
 * 选中item监听
 */
class MovieSelectedListener implements AdapterView.OnItemSelectedListener {
    final CinemaDetailAct activity;

    MovieSelectedListener(CinemaDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
        activity.selectedIndex = position;
        Logger.debug("onItemSelected：" + position);
        activity.movieAdapter.setSelectedPosition(activity.selectedIndex);
        // Each message reads selectedIndex when it runs, not when it was posted.
        activity.handler.sendEmptyMessageDelayed(999, 200);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
