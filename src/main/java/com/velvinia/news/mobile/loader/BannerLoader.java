/*
 * Loads the banner list for a movie, first from a local cache and then from the network, and
 * reports it to observers through ObserveData state. loadBanner announces a readable cache entry
 * at once and calls requestBanner when the entry is missing, unreadable or past its age limit.
 * requestBanner cancels any pending request and hands the response to BannerCallback, which calls
 * parseBanner, saves the cache and notifies. Both methods build the same cache path, so what the
 * callback saves is what loadBanner later reads.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.Banner;
import com.velvinia.news.mobile.dao.EBanner;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <li>类名称：BannerLoader
 * <li>类介绍：(广告)
 */
public class BannerLoader extends ObserveData {

	private static final int BANNERID = 76;
	private static final int adUserId = 62;

	private com.d.a.a_2 httpClient;
	private com.d.a.c.c_2<String> request;
	/**
	 * Shared with BannerCallback, which assigns it from parseBanner; it stays null until a cache
	 * read or a response yields an object.
	 */
	EBanner banner;

	/**
	 * Any exception after the EBanner is created is only logged, so a partly filled object can be
	 * returned; a missing data array leaves data unset rather than empty.
	 */
	final EBanner parseBanner(String response) {
		EBanner banner = null;
		try {
			JSONObject root = JSON.parseObject(response);
			if (root != null) {
				banner = new EBanner();
				banner.setRes(JSON.parseObject(root.getString("res"), Res.class));
				banner.setMessage(root.getString("message"));
				banner.setMsgcode(root.getString("msgcode"));
				List<Banner> banners = new ArrayList<Banner>();
				JSONArray array = JSON.parseArray(root.getString("data"));
				if (array != null) {
					int n = array.size();
					for (int i = 0; i < n; i++) {
						Banner data = JSON.parseObject(array
								.getString(i), Banner.class);
						banners.add(data);
					}
					banner.setData(banners);
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return banner;
	}

	private void cancelRequest() {
		if (request != null)
			request.a(true); // 取消尚未完成的请求
	}

	public EBanner getBanner() {
		return banner;
	}

	/**
	 * 先读缓存
	 * 
	 * @param context
	 */
	public void loadBanner(Context context, String movieId) {
		String cachePath = "app_banner_" + "http://api.film.example/Yxad/yxAdList" + "_" + movieId + "_key";
		if (CacheUtils.hasCache(context, cachePath)) {
			banner = (EBanner) CacheUtils
					.readCache(cachePath);
			if (banner != null) {
				setState(1);
				setChanged();
				notifyObservers();
			}
			if (banner == null || CacheUtils.isExpired(cachePath,
					1800000)) {
				requestBanner(context,movieId);
			}
		} else {
			requestBanner(context,movieId);
		}

	}

	/**
	 * 从网络获取数据
	 * 
	 * @param context
	 */
	public void requestBanner(Context context, String movieId) {
		cancelRequest();

		String cachePath = "app_banner_" + "http://api.film.example/Yxad/yxAdList" + "_" + movieId + "_key";
		httpClient = new com.d.a.a_2();
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));
		String url;
		// The movieid parameter is added only for a non-empty movieId, but the cache path uses
		// movieId as given in both cases.
		if(!TextUtils.isEmpty(movieId)){
			url ="http://api.film.example/Yxad/yxAdList"+"?movieid="+movieId+ "&aduserid="+adUserId;
		}else{
			url ="http://api.film.example/Yxad/yxAdList"+ "?aduserid="+adUserId;
		}
		
		System.out.println("banner接口"+url);
		request = httpClient.a(
				com.d.a.c.b.c_2.a_2.GET, url,
				params, new BannerCallback(this, cachePath,context));
	}

}
