/*
 * Runnable that ends the pressed state set by its press counterpart: it unpresses the list and the
 * floating group view, if one exists, and then invalidates the list.
 */
package com.velvinia.news.mobile.view;

class ReleaseRunnable implements Runnable {

    final FloatingGroupExpandableListView owner;

    ReleaseRunnable(FloatingGroupExpandableListView owner) {
        this.owner = owner;
    }

    public void run() {
        owner.setPressed(false);
        if (owner.floatingGroupView != null) {
            owner.floatingGroupView.setPressed(false);
        }
        // The list is invalidated so that it is redrawn without the pressed state.
        owner.invalidate();
    }

}
