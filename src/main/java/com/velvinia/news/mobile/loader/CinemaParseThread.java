/*
 * Parses a cinema-list response off the callback thread and stores the result in the loader.
 * Holding the loader's lock, it sets owner.cinemas, replaces the table chosen by movieId, builds
 * the city lists, caches the list and posts 1 to the loader's handler. A null parse posts -1 and
 * leaves table and cache as they were.
 */
package com.velvinia.news.mobile.loader;

import android.text.TextUtils;

import com.velvinia.news.mobile.util.CacheUtils;

class CinemaParseThread extends Thread {
	final CinemaListCallback callback;
	private final String json;
	private final String movieId;
	private final String cacheKey;
	CinemaParseThread(CinemaListCallback callback, String json, String movieId, String cacheKey) {
		this.callback = callback;
		this.json = json;
		this.movieId = movieId;
		this.cacheKey = cacheKey;
	}

	@Override
	public void run() {
		super.run();
		synchronized (callback.owner) {
			callback.owner.cinemas = callback.owner.parseCinemaList(json);
			if (callback.owner.cinemas != null) {
				if(TextUtils.isEmpty(movieId)){
					callback.owner.cinemaDao.deleteAll();
					callback.owner.cinemaDao.insertAll(callback.owner.cinemas.getCinemas());
				}else{
					callback.owner.movieCinemaDao.deleteAll();
					callback.owner.movieCinemaDao.saveAll(callback.owner.cinemas.getCinemas());
				}
				callback.owner.buildCityList(callback.owner.cinemas);
				CacheUtils.saveCache(callback.owner.cinemas, cacheKey);
				callback.owner.handler.sendEmptyMessage(1);
			} else {
				callback.owner.handler.sendEmptyMessage(-1);
			}
		}
	}

}
