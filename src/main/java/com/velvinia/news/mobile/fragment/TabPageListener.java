/*
 * Follows page changes of HomeFragment's pager: on each selection it stores the page in
 * owner.currentPage, reports the switch to owner.tracker as a press or a scroll, and checks the
 * tab for pages 0 and 1.
 */
package com.velvinia.news.mobile.fragment;

import android.support.v4.view.ViewPager;

/** 
 * The class Tab page listener.
 */
class TabPageListener implements ViewPager.OnPageChangeListener {

    /** The Owner. */
    final HomeFragment owner;

    /**
     * Instantiates a new Tab page listener.
     *
     * @param owner the owner
     */
    TabPageListener(HomeFragment owner) {
        this.owner = owner;
    }

    /**
     * Scroll state and offsets are ignored; only onPageSelected does any work.
     */
    @Override
    public void onPageScrollStateChanged(int value) {

    }

    @Override
    public void onPageScrolled(int index, float offset, int offsetPixels) {

    }

    /**
     * Stores the current page and checks the matching tab.
     *
     * @param page the page
     */
    @Override
    public void onPageSelected(int page) {
        owner.currentPage = page;
        switch (page) {
            case 0://切换到正在上映
                // fromPress is consumed here: it is cleared after one Press report, so a later
                // swipe to either page reports Scroll.
                if (owner.fromPress) {
                    System.out.println("点击切换至正在上映");
                    owner.tracker.trackNowShowing("Press");
                    owner.fromPress = false;
                } else {
                    System.out.println("滑动切换至正在上映");
                    owner.tracker.trackNowShowing("Scroll");
                }
                // Checking the tab keeps it in step with the page even when the user swiped.
                owner.firstTab.setChecked(true);
                break;
            case 1:
                if (owner.fromPress) {
                    System.out.println("点击切换至即将上映");
                    owner.tracker.trackComingSoon("Press");
                    owner.fromPress = false;
                } else {
                    System.out.println("滑动切换至即将上映");
                    owner.tracker.trackComingSoon("Scroll");
                }
                owner.secondTab.setChecked(true);
                break;
            // Any other page index only updates currentPage.
            default:
                break;
        }
    }
}
