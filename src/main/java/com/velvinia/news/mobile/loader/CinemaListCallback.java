/*
 * Receives the all-cinemas response for CinemaListLoader: the exception path sets state and
 * notifies directly, while a body is handed to a new CinemaParseThread, so parsing and table
 * writes run off this thread and the result is reported later through the loader's handler.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class CinemaListCallback extends com.d.a.c.a.d_2<String> {
	final CinemaListLoader owner;
	private final Context context;
	private final String cachePath;
	private final String movieId;

	CinemaListCallback(CinemaListLoader owner, Context context,String movieId, String cachePath) {
		this.owner = owner;
		this.context = context;
		this.movieId = movieId;
		this.cachePath = cachePath;
	}

	@Override
	public void a(com.d.a.b.b_2 exception, String msg) {
		if (NetworkUtil.isConnected(context)) {
			owner.setState(-1);
		} else
			owner.setState(-2);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> responseInfo) {
		String response = responseInfo.a;
		Logger.debug(response);
		new CinemaParseThread(this,response,movieId,cachePath).start();
	}

}
