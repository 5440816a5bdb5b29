/*
 * Applies a movie selection on the cinema detail screen when message 999, posted with a delay by
 * the selection listener, arrives, using the index stored in selectedIndex.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.util.Logger;

/**
 * 电影选中消息处理
 */
class MovieSelectHandler extends Handler {
    final CinemaDetailAct activity;

    MovieSelectHandler(CinemaDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 999) {
            int position = activity.selectedIndex;
            Logger.debug("更新UI，位置：" + position);
            // selectedDay holds the movie id last applied here, so only a change of movie updates
            // currentMovieIndex and redraws; repeated messages for the same movie do nothing.
            if (activity.movies.get(position).getMovieId().intValue() != activity.selectedDay) {
                activity.selectedDay = activity.movies.get(position).getMovieId();
                activity.currentMovieIndex = position;
                activity.showMovie(position);
            }
        }
    }
}
