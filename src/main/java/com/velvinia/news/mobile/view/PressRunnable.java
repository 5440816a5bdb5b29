/*
 * Runnable that puts the floating group list view into its pressed state. It first calls
 * preparePressedState, then marks the list pressed, and then marks the floating group view pressed
 * if one exists.
 */
package com.velvinia.news.mobile.view;

class PressRunnable implements Runnable {

    final FloatingGroupExpandableListView owner;

    PressRunnable(FloatingGroupExpandableListView owner) {
        this.owner = owner;
    }

    public void run() {
        // Preparation runs before setPressed, so whatever it sets up is in place when the pressed
        // state is applied.
        owner.preparePressedState();
        owner.setPressed(true);
        if (owner.floatingGroupView != null) {
            owner.floatingGroupView.setPressed(true);
        }
    }

}
