/*
 * Opens the cinema view for the row's movie through the owning adapter. It logs a "FromShowList"
 * statistic only when getAvailable() is non-zero, and a null value throws on unboxing.
 */
package com.velvinia.news.mobile.adapter;

import android.view.View;

import com.velvinia.news.mobile.dao.Movie;

class MovieClickListener implements View.OnClickListener {
	private final Movie movie;
	final MovieListAdapter owner;

	MovieClickListener(MovieListAdapter owner, Movie movie) {
		this.owner = owner;
		this.movie = movie;
	}

	@Override
	public void onClick(View paramView) {
		this.owner.openMovieCinema(this.movie);
		if (this.movie.getAvailable().intValue() != 0)
			this.owner.statistics.onCinemaOpened("FromShowList");
	}
}
