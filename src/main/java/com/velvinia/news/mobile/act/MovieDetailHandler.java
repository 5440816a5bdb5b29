/*
 * Runs loadMovieDetail on this handler's thread when message 1 arrives, so other code can ask for
 * a reload of the movie detail screen by posting a message.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

/**
 * Only message 1 triggers loadMovieDetail; other codes are ignored.
 */
class MovieDetailHandler extends Handler {

    final MovieDetailAct activity;

    MovieDetailHandler(MovieDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.loadMovieDetail();
        }
    }
}
