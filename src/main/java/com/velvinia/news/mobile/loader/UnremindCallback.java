/*
 * Completes an unremind request for one movie by updating the UnremindLoader's state and result
 * and keeping its local alarm store in line with the server. The movie's alarm is deleted only
 * when the reply's res result is 0. Every other case, including errors, null parses and
 * exceptions, reinserts it. Observers are notified after the store has changed.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvinia.news.mobile.dao.AlarmResult;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class UnremindCallback extends com.d.a.c.a.d_2<String> {
	private final Context context;

	private final String movieId;
	final UnremindLoader owner;

	UnremindCallback(UnremindLoader owner, String movieId, Context context) {
		this.owner = owner;
		this.movieId = movieId;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 error, String msg) {
		if (NetworkUtil.isNetworkAvailable(context))
			owner.setState(-1);
		else
			owner.setState(-2);
		owner.store.insertAlarm(movieId);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> e) {
		// The body is parsed as is, without Codec.decode.
		String json = e.a;
		try {
			owner.result = JSON.parseObject(json,
					AlarmResult.class);
			// the local alarm is removed only when the server confirms it
			if (owner.result != null) {
				owner.setState(1);
				// A reply lacking res or result throws here after the state was set to 1. The
				// catch then sets -1 and reinserts the alarm, while owner.result keeps the parsed
				// object.
				if (owner.result.getRes().getResult().intValue() == 0)
					owner.store.deleteAlarm(movieId);
				else
					owner.store.insertAlarm(movieId);
			} else {
				owner.store.insertAlarm(movieId);
				owner.setState(-1);
			}
		} catch (Exception ex) {
			Logger.error(ex.getMessage());
			owner.store.insertAlarm(movieId);
			owner.setState(-1);
		}

		owner.setChanged();
		owner.notifyObservers();
	}
}
