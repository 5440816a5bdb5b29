package com.velvinia.news.mobile.act;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.velvinia.news.mobile.util.Logger;

/**
 * Passes the press-down position to handleTouch, and returns false so the view still gets the
 * touch.
 */
class MovieCinemaTouchListener implements OnTouchListener {

    final MovieCinemaAct activity;

    MovieCinemaTouchListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.log("点击事件");
            activity.handleTouch(event.getX(), event.getY());
        }
        return false;
    }

}
