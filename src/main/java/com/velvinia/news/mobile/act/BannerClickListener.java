/*
 * Opens the in-app HTML page for a single banner when its view is tapped. Before the page starts,
 * it reports the banner's title to the movie detail screen's event tracker.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.view.View;

import com.velvinia.news.mobile.dao.Banner;

class BannerClickListener implements View.OnClickListener {
	
	private final Banner banner;
	
	final MovieDetailAct.BannerAdapter bannerAdapter;
	
	BannerClickListener(MovieDetailAct.BannerAdapter bannerAdapter,Banner banner){
		this.bannerAdapter = bannerAdapter;
		this.banner = banner;
	}
	
	@Override
	public void onClick(View v) {
		// The url goes in as its own extra, and the whole Banner object is sent next to it under a
		// second key.
		Intent intent = new Intent(bannerAdapter.movieDetailAct, HtmlAct.class);
		intent.putExtra("url", banner.getUrl());
		intent.putExtra("banner", banner);
		bannerAdapter.movieDetailAct.eventTracker.onEvent(banner.getTitle());
		bannerAdapter.movieDetailAct.startActivity(intent);
	}
}
