package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.cinema.AlarmDao;
import com.velvinia.news.mobile.dao.AlarmResult;
import com.velvinia.news.mobile.dao.ObserveData;

/**
 * Sends an unremind request with the user id and movie id as path segments, attaching app headers
 * and an UnremindCallback. It holds the AlarmDao and last AlarmResult that the callback writes
 * into. store and result are package-private so that callback can reach them.
 */
public class UnremindLoader extends ObserveData {
	private com.d.a.c.c_2<String> request;
	private com.d.a.a_2 client;

	public UnremindLoader(Context context) {
		// The store is created once per loader from the constructor's context, not from the one
		// passed to unremind.
		store = new AlarmDao(context);
	}

	public AlarmResult getResult() {
		return result;
	}

	AlarmDao store;
	AlarmResult result;

	public void unremind(Context context, String uid, String movieId) {
		client = new com.d.a.a_2();
		com.d.a.c.d_2 headers = new com.d.a.c.d_2();
		headers.a(App.getInstance().getHeaders(context));
		String url = "http://api.filmtickets.example/Yx/unremind/userid/" + uid
				+ "/movieid/" + movieId;
		request = client.a(com.d.a.c.b.c_2.a_2.GET,
				url, headers, new UnremindCallback(this, movieId, context));
	}
}
