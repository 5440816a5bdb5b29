/*
 * Shows CinemaFragment's back-to-top view once the index of the list's first visible row is 2 or
 * more, and hides it otherwise. For example, first row 1 gives INVISIBLE and first row 2 gives
 * VISIBLE.
 */
package com.velvinia.news.mobile.fragment;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final CinemaFragment owner;

    ListScrollListener(CinemaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem >= 2) {
            owner.backToTop.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            owner.backToTop.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
