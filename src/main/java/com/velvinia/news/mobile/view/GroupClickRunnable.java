/*
 * Runs a click on the floating group. The client's group click listener gets the first chance to
 * handle it. If the click is not consumed, the group is toggled between expanded and collapsed,
 * using the wrapper adapter's record of its state, and is then selected.
 */
package com.velvinia.news.mobile.view;

class GroupClickRunnable implements Runnable {
    final FloatingGroupExpandableListView owner;

    GroupClickRunnable(FloatingGroupExpandableListView owner) {
        this.owner = owner;
    }

    public void run() {
        boolean handled = false;
        // A click counts as handled only if a listener exists and returns true; with no listener,
        // the default toggle always runs.
        if (owner.onGroupClickListener != null)
            handled = owner.onGroupClickListener.onGroupClick(owner, owner.floatingGroupView, owner.floatingGroupPosition, owner.adapter.getGroupId(owner.floatingGroupPosition));

        if (!handled) {
            // Expanded state comes from the adapter's recorded map, not from the list, so a group
            // with no record is expanded here.
            if (owner.adapter.isGroupExpanded(owner.floatingGroupPosition)) {
                owner.collapseGroup(owner.floatingGroupPosition);
            } else {
                owner.expandGroup(owner.floatingGroupPosition);
            }
            // Selection follows the toggle in both directions.
            owner.setSelectedGroup(owner.floatingGroupPosition);
        }
    }

}
