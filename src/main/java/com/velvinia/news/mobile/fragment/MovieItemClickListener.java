/*
 * Opens the detail view for a tapped movie in HotMovieFragment, passing true to showMovie.
 */
package com.velvinia.news.mobile.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.util.AppUtils;

class MovieItemClickListener implements AdapterView.OnItemClickListener {
    final HotMovieFragment owner;

    MovieItemClickListener(HotMovieFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // The row id, not the position, indexes owner.movies, so the adapter must report each
        // row's list index as its id. Rows with id -1 are ignored.
        if (id != -1) {
            AppUtils.cancelToast();
            Movie movie = owner.movies.get((int) id);
            owner.showMovie(movie, true);
        }
    }
}
