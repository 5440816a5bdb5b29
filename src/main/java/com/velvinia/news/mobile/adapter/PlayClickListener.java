/*
 * Handles a tap on a movie's play icon. A blank URL shows a "no video" toast. On wifi it
 * broadcasts the movie title, counts a list play and opens the URL in a video viewer. Off wifi it
 * asks the owning adapter to show its data-usage warning instead of playing.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtils;

class PlayClickListener implements View.OnClickListener {

	final  MovieListAdapter owner;
	private final String playUrl;
	private final Movie movie;

	PlayClickListener(MovieListAdapter movieListAdapter, String playUrl, Movie movie) {
		this.owner=movieListAdapter;
		this.playUrl = playUrl;
		this.movie = movie;
	}

	@Override
	public void onClick(View v) {

		if (StringUtils.isBlank(playUrl)) {
			StringUtils.showShortToast(this.owner.context, "暂无相关视频信息");
		} else {
			Logger.log(this.playUrl);
			if (NetworkUtil.isWifiConnected(this.owner.context)) {

				// The "com.startTime" broadcast with the title goes out before the viewer activity
				// is started.
				Intent intent = new Intent("com.startTime");
				intent.putExtra("title", movie.getTitle());
				owner.context.sendBroadcast(intent);

				Uri uri = Uri.parse(this.playUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// setType alone clears the intent's data URI, so setDataAndType on the next line
				// restores both together.
				it.setType("video/*");
				it.setDataAndType(uri, "video/*");
				this.owner.statistics.trackPlayTimes("fromList");
				this.owner.context.startActivity(it);
			} else {
				this.owner.showPlayWarning(this.playUrl, this.movie);
			}
		}
	}
}
