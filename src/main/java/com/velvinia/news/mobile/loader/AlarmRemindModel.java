/*
 * Sends a reminder request for a user and a movie, and holds an AlarmDao built from the context
 * plus a result that callers read through getResult. The reply goes to an AlarmCallback that is
 * given this model, the movie id and the context.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.cinema.AlarmDao;
import com.velvinia.news.mobile.dao.AlarmResult;
import com.velvinia.news.mobile.dao.ObserveData;

public class AlarmRemindModel extends  ObserveData {
	AlarmDao reminderStore;
	AlarmResult result;
    private com.d.a.c.c_2<String> request;
    private com.d.a.a_2 httpClient;
    
	public AlarmRemindModel(Context context) {
		super();
		reminderStore = new AlarmDao(context);
	}

	public AlarmResult getResult() {
		return result;
	}

	public void requestRemind(final Context context, String userid,
			final String movieId) {
		// A new client is made on every call, and its request replaces the one kept from any
		// earlier call.
		httpClient = new com.d.a.a_2();
		// 请求参数
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));
		params.a("userid", userid);
		params.a("movieid", movieId);
		// userid and movieId are sent in the parameters and also appended to the query string as
		// given.
		String url = "http://mobile.example/Yx/remind?userid=" + userid
				+ "&movieid=" + movieId;
		request = httpClient.a(com.d.a.c.b.c_2.a_2.GET, url, params,
				new AlarmCallback(this, movieId, context));
	}
}
