/*
 * Opens the detail view for a tapped movie in ComingMovieFragment, passing false to showMovie.
 */
package com.velvinia.news.mobile.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.util.AppUtils;

class MovieListItemClickListener implements AdapterView.OnItemClickListener {
    final ComingMovieFragment owner;

    MovieListItemClickListener(ComingMovieFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // owner.movies is indexed by the row id rather than the position, so the adapter's ids
        // must be list indexes. Rows with id -1 are skipped.
        if (id != -1) {
            AppUtils.cancelToast();
            Movie movie = owner.movies.get((int) id);
            owner.showMovie(movie, false);
        }
    }
}
