package com.velvinia.news.mobile.act;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.velvinia.news.mobile.util.Logger;

/**
 * Passes the press-down position to clickAtPosition, and returns false so the view still gets the
 * touch.
 */
class FilterTouchInterceptor implements OnTouchListener {

    final MovieCinemaAct activity;

    FilterTouchInterceptor(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.log("点击事件");
            activity.clickAtPosition(event.getX(), event.getY());
        }
        return false;
    }

}
