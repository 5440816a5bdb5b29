/*
 * Handles a broadcast with the matching action by opening the movie detail screen, copying the
 * movie id, name and showing flag onto the new intent.
 */
package com.velvinia.news.mobile.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvinia.news.mobile.act.MovieDetailAct;
import com.velvinia.news.mobile.util.ToastUtil;

public class IntentReceiver extends BroadcastReceiver {
	private final String action = "com.velvinia.news.mobile.TOMOVIEDETAIL";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(action)) {
			ToastUtil.show(context, "时候未到。。。。。");
			Intent i = new Intent(context, MovieDetailAct.class);
			// A receiver's context is not an activity, so starting an activity from it needs the
			// new-task flag.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("movieid", intent.getStringExtra("movieid"));
			i.putExtra("moviename", intent.getStringExtra("moviename"));
			// A missing flag is passed on as true.
			i.putExtra("isShowing", intent.getBooleanExtra("isShowing", true));
			context.startActivity(i);
		}

	}
}
