/*
 * Passes the x and y of each finger-down event to CinemaFragment.handleTouch, logging the event
 * first.
 */
package com.velvinia.news.mobile.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.velvinia.news.mobile.util.Logger;

class ScreenTouchListener implements View.OnTouchListener {
    final CinemaFragment owner;

    ScreenTouchListener(CinemaFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.log("点击事件");
            owner.handleTouch(event.getX(), event.getY());
        }

        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
