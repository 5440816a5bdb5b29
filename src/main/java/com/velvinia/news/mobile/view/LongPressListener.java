/*
 * Gesture listener for the floating group list view that opens the list's context menu on a long
 * press. The menu is made to refer to the floating group by writing a context menu info for it
 * into the list before the menu is shown.
 */
package com.velvinia.news.mobile.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

class LongPressListener extends GestureDetector.SimpleOnGestureListener {

    final FloatingGroupExpandableListView owner;

    LongPressListener(final FloatingGroupExpandableListView paramFloatingGroupExpandableListView) {
        this.owner = paramFloatingGroupExpandableListView;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // Nothing happens unless a floating view exists and that view does not handle long clicks
        // on its own.
        if ((this.owner.floatingGroupView != null) && (!this.owner.floatingGroupView.isLongClickable())) {
            // mContextMenuInfo is a private field of AbsListView, so it is set by reflection on
            // that exact class. It is given the floating view, the group's packed position and the
            // group's id. If reflection fails, ReflectionUtils only logs a warning, and the menu
            // still opens without this info.
            ReflectionUtils.setField(AbsListView.class, "mContextMenuInfo",
                    this.owner, new ExpandableListView.ExpandableListContextMenuInfo(this.owner.floatingGroupView,
                            FloatingGroupExpandableListView.getPackedPositionForGroup(this.owner.floatingGroupPosition),
                            this.owner.adapter.getGroupId(this.owner.floatingGroupPosition)));
            this.owner.showContextMenu();
        }
    }

}
