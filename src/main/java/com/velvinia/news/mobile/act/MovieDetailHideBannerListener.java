/*
 * Closes the detail screen's banner on tap: it hides bannerView and sets the static
 * StoragePaths.retryLimit, which is shared app-wide, to 0.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.config.StoragePaths;

class MovieDetailHideBannerListener implements View.OnClickListener{

	final MovieDetailAct movieDetailAct;
	
	MovieDetailHideBannerListener(MovieDetailAct movieDetailAct){
		this.movieDetailAct = movieDetailAct;
	}
	
	@Override
	public void onClick(View v) {
		StoragePaths.retryLimit = 0; 
		movieDetailAct.bannerView.setVisibility(View.GONE);
	}
}
