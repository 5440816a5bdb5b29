/*
 * Dialog button listener that acts only for the button value -1, where it broadcasts a
 * "com.startTime" intent carrying the movie title. It then opens the URL in a video viewer and
 * records an analytics event. Any other button value returns without action.
 */
package com.velvinia.news.mobile.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velvinia.news.mobile.dao.Movie;
import com.umeng.analytics.MobclickAgent;

class ForecastPlayListener implements DialogInterface.OnClickListener {
	private final String url;
	private final Movie movie;
	final MovieListAdapter owner;

	ForecastPlayListener(MovieListAdapter owner, Movie movie, String url) {
		this.owner = owner;
		this.movie = movie;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		switch (paramInt) {
		default:
			return;
		case -1: 
			
			Intent localIntent = new Intent("com.startTime");
			localIntent.putExtra("title", this.movie.getTitle());
			this.owner.context.sendBroadcast(localIntent);
			Uri localUri = Uri.parse(this.url);
			Intent localIntent2 = new Intent("android.intent.action.VIEW",
					localUri);
			localIntent2.setFlags(67108864);
			// setType clears the data URI, so setDataAndType is called afterwards to set both
			// together.
			localIntent2.setType("video/*");
			localIntent2.setDataAndType(localUri, "video/*");
			this.owner.context.startActivity(localIntent2);

			MobclickAgent.onEvent(this.owner.context,
					"UM_ForecastPlayTimes");

			return;
		}
	}
}
