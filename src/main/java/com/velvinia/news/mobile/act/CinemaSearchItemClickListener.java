/*
 * Opens the detail screen for a tapped cinema in the search results. It passes the chosen Cinema
 * and, when the search screen holds a nonzero movieId, that id too. It then hides the keyboard.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.dao.Cinema;

/**
 * 影院搜索项点击监听
 */
class CinemaSearchItemClickListener implements AdapterView.OnItemClickListener {
    final CinemaSearchAct activity;

    CinemaSearchItemClickListener(CinemaSearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past cinemas.size() is ignored, so get below never reads beyond the
        // list; with 3 cinemas, position 3 does nothing.
        if (position >= activity.cinemas.size()) {
            return;
        }
        Intent intent = new Intent(activity, CinemaDetailAct.class);
        intent.putExtra("cinema", activity.cinemas.get(position));
        // A movieId of 0 leaves the movieid extra unset.
        if (activity.movieId != 0) {
            intent.putExtra("movieid", activity.movieId);
        }
        activity.startActivity(intent);
        activity.hideKeyboard();
    }
}
