/*
 * Scroll listener installed on the floating group list view. It passes every scroll event on to
 * the owner's own listener, if one is set, and then has the owner update its floating group view
 * for the first visible item.
 */
package com.velvinia.news.mobile.view;

import android.widget.AbsListView;

class FloatingGroupScrollListener implements AbsListView.OnScrollListener {

    final FloatingGroupExpandableListView owner;

    FloatingGroupScrollListener(FloatingGroupExpandableListView owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The client listener is called before the floating view is updated, so it sees the list
        // in its state before that update.
        if (owner.onScrollListener != null)
            owner.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);

        // The update is skipped when the feature is off, when there is no adapter, when the
        // adapter has no groups, or when no rows are visible. So updateFloatingGroupView only runs
        // when at least one group exists and at least one row is on screen.
        if (owner.floatingGroupEnabled && owner.adapter != null && owner.adapter.getGroupCount() > 0 && visibleItemCount > 0) {
            owner.updateFloatingGroupView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (owner.onScrollListener != null) {
            owner.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

}
