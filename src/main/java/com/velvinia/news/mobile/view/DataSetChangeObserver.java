/*
 * Data set observer that clears the owner's cached floating group view each time the adapter
 * reports its data changed or invalidated.
 */
package com.velvinia.news.mobile.view;

import android.database.DataSetObserver;

class DataSetChangeObserver extends DataSetObserver {
    final FloatingGroupExpandableListView owner;

    DataSetChangeObserver(final FloatingGroupExpandableListView owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        // Only the cached view is dropped here; no other owner state is touched.
        this.owner.floatingGroupView = null;
    }

    @Override
    public void onInvalidated() {
        this.owner.floatingGroupView = null;
    }
}
