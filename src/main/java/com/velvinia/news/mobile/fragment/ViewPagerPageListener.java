/*
 * Forwards page selections of ComingMovieFragment's banner pager to onBannerPageSelected and
 * ignores scroll progress and scroll-state changes.
 */
package com.velvinia.news.mobile.fragment;

import android.support.v4.view.ViewPager;

class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    final ComingMovieFragment owner;

    ViewPagerPageListener(ComingMovieFragment owner) {
        this.owner = owner;
    }

    public void onPageSelected(int arg0) {
        try {
            // Any Exception from the fragment callback is caught and discarded, so it does not
            // propagate into the pager.
            owner.onBannerPageSelected(arg0);
        } catch (Exception e) {
        }
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }
}
