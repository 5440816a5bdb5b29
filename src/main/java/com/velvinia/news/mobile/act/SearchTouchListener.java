/*
 * Hides the search screen's keyboard as soon as a touch starts on the view.
 */
package com.velvinia.news.mobile.act;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时隐藏搜索的触摸监听
 */
class SearchTouchListener implements View.OnTouchListener {
    final CinemaSearchAct activity;

    SearchTouchListener(CinemaSearchAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideKeyboard();
        }
        // Returning false leaves the touch unconsumed, so the view still handles scrolling and
        // clicks as usual.
        return false;
    }
}
