/*
 * Forwards page selections from MovieDetailAct's ViewPager to the activity. Scroll progress and
 * scroll-state callbacks are left empty.
 */
package com.velvinia.news.mobile.act;

import android.support.v4.view.ViewPager;

/**
 * Only the onPageSelected callback acts: it passes position to selectPage.
 */
class MovieDetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final MovieDetailAct activity;

    MovieDetailPageChangeListener(MovieDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any exception from selectPage is swallowed, so the pager still moves to the new page
        // even if the activity's update fails.
        try {
            activity.selectPage(position);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
