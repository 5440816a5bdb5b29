package com.velvinia.news.mobile.listener;

import android.support.v4.view.ViewPager;

class ViewPagerPageListener implements ViewPager.e {
    final ComingMovieFragment owner;

    ViewPagerPageListener(ComingMovieFragment owner) {
        this.owner = owner;
    }

    /**
     * Forwards to onBannerPageSelected and swallows any exception it throws. The other two
     * callbacks are empty.
     */
    public void a(int arg0) {
        try {
            owner.onBannerPageSelected(arg0);
        } catch (Exception e) {
        }
    }

    public void a(int arg0, float arg1, int arg2) {
    }

    public void b(int arg0) {
    }
}
