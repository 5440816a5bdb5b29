/*
 * Advances MovieDetailAct's pager by one page with animation whenever code 1 arrives, then
 * schedules the next advance.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

class MovieDetailAutoScrollHandler extends Handler {

    final MovieDetailAct activity;

    MovieDetailAutoScrollHandler(MovieDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1, true);
                // Posting code 1 again after 5000 ms keeps the pages turning until that message is
                // removed from this handler's queue.
                sendEmptyMessageDelayed(1, 5000L);
                break;

            default:
                break;
        }
    }
}
