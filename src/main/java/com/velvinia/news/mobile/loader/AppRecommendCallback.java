/*
 * Feeds the outcome of the app recommendation call back into its AppRecommendModel, which then
 * notifies its observers. State 1 means parsed data was stored and cached under cacheKey. State -1
 * means the call failed while the network was up, or the reply could not be parsed. State -2 means
 * the call failed while the device had no network.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class AppRecommendCallback extends com.d.a.c.a.d_2<String> {

	final AppRecommendModel recommendRequest;
	private final String cacheKey;
	private final Context context;
	
	AppRecommendCallback(AppRecommendModel recommendRequest, String cacheKey, Context context) {
		this.recommendRequest = recommendRequest;
		this.cacheKey = cacheKey;
		this.context = context;
	}
	
	@Override
	public void a(com.d.a.b.b_2 cause, String msg) {
		if(NetworkUtil.isNetworkAvailable(context)){
			recommendRequest.setState(-1);
		}else{
			recommendRequest.setState(-2);
		}
		recommendRequest.setChanged();
		recommendRequest.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> response) {
		String data = response.a;
		Logger.info(data);
		// The parsed result replaces any earlier appRecommend even when it is null, and a null
		// result is treated as failure below.
		recommendRequest.appRecommend = recommendRequest.parseAppRecommend(data);
		if(recommendRequest.appRecommend != null){
			recommendRequest.setState(1);
			CacheUtils.putCache(recommendRequest.appRecommend, cacheKey);
		}else{
			recommendRequest.setState(-1);
		}
		recommendRequest.setChanged();
		recommendRequest.notifyObservers();
	}
	
}
