/*
 * On each message 1, moves HotMovieFragment's banner pager forward one page with smooth scrolling,
 * then posts message 1 to itself again 5000 ms later. One initial send therefore keeps the loop
 * running until message 1 is removed from the queue.
 */
package com.velvinia.news.mobile.fragment;

import android.os.Handler;
import android.os.Message;

class BannerAutoScrollHandler extends Handler {
    final HotMovieFragment owner;

    BannerAutoScrollHandler(HotMovieFragment owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.bannerPager.setCurrentItem(owner.bannerPager.getCurrentItem() + 1, true);
                sendEmptyMessageDelayed(1, 5000L);// 自动滚动间隔
                break;
        }
    }
}
