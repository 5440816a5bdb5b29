/*
 * Loads the recommended-apps list, answering first from the cache and then refreshing from the
 * network. load, when a cache entry exists, sets it as the result, notifies observers under state
 * 1, and calls refresh only if isCacheExpired reports it stale against 1800000; without a cache
 * entry it calls refresh directly. refresh issues a GET with the app headers and hands the
 * response to AppRecommendCallback together with the cache key, and parseAppRecommend turns the
 * response text into an EAppRecommend.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.AppRecommend;
import com.velvinia.news.mobile.dao.EAppRecommend;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppRecommendModel extends ObserveData {

	EAppRecommend appRecommend;
	
	private com.d.a.c.c_2<String> request;
	private com.d.a.a_2 requestFactory;
	
	private void cancelRequest(){
		if(request != null)
			request.a(true);
	}
	
	public EAppRecommend getResult() {
		return appRecommend;
	}
	public void load(Context context){
		
		// Built from the same literals as in refresh, whose callback receives that key, so both
		// name the same cache entry.
		final String cacheKey = "app_recommend_" + "http://api.film.example/Func/getApplication" + "_key";
		if(CacheUtils.hasCache(context, cacheKey)){
			appRecommend = (EAppRecommend)CacheUtils.getCache(cacheKey);
			this.setState(1);
			this.setChanged();
			this.notifyObservers();
			
			if(CacheUtils.isCacheExpired(cacheKey, 1800000L)){
				refresh(context);
			}
		}else{
			refresh(context);
		}
	}
	
	public void refresh(Context context){
		cancelRequest();
		
		final String cacheKey = "app_recommend_" + "http://api.film.example/Func/getApplication" + "_key";
		requestFactory = new com.d.a.a_2();
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));
		request = requestFactory.a(com.d.a.c.b.c_2.a_2.GET, "http://api.film.example/Func/getApplication", params, 
				new AppRecommendCallback(this, cacheKey, context));
	}
	
	/**
	 * 结果解析
	 */
	EAppRecommend parseAppRecommend(String data){
		// Returns null when the text does not parse to an object or parsing throws; appRecommends
		// stays unset when data is not an array.
		EAppRecommend appRecommend = null;
		try {
			JSONObject jsonObj = JSON.parseObject(data);
			if(jsonObj != null){
				appRecommend = new EAppRecommend();
				appRecommend.setRes(JSON.parseObject(jsonObj.getString("res"), Res.class));
				appRecommend.setMessage(jsonObj.getString("message"));
				appRecommend.setMsgcode(jsonObj.getString("msgcode"));
				List<AppRecommend> datas = new ArrayList<AppRecommend>();
				JSONArray dataObjArr = JSON.parseArray(jsonObj.getString("data"));
				if(dataObjArr != null){
					for(int i = 0; i < dataObjArr.size(); i++){
						// Each element is read back as a string and parsed separately into
						// AppRecommend.
						datas.add(JSON.parseObject(dataObjArr.getString(i), AppRecommend.class));
					}
					appRecommend.setAppRecommends(datas);
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return appRecommend;
	}
	
}
