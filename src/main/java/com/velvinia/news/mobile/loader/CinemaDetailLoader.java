/*
 * Loads one cinema's details by id, preferring a cached copy and falling back to the network, and
 * publishes them through ObserveData state. loadDetail shows a readable cache entry at once and
 * refreshes it when expired, or requests directly when there is no usable entry. requestDetail
 * cancels the pending request and lets CinemaDetailCallback parse, cache and notify. The cache
 * path is derived from the request URL in both methods, so the two must stay in step.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.ECinemaDetail;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.AppUtils;
import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.Logger;

/**
 * <li>类名称：CinemaDetailLoader
 * <li>类介绍：(影院信息加载)
 */
public class CinemaDetailLoader extends ObserveData {

	/**
	 * Created once per loader and reused for every request, unlike BannerLoader, which makes a new
	 * one each time.
	 */
	private com.d.a.a_2 httpClient = new com.d.a.a_2();
	private com.d.a.c.c_2<String> request;
	ECinemaDetail detail;
	
	/**
	 * Distance is set only when a located city exists and the cinema has both coordinates; if a
	 * coordinate fails Double.parseDouble, the exception is logged and the returned object keeps
	 * res and message but has no cinema.
	 */
	final ECinemaDetail parseDetail(Context context,String response) {
		ECinemaDetail de = null;
		try {
			JSONObject root = JSON.parseObject(response);
			if (root != null) {
				de = new ECinemaDetail();
				de.setRes(JSON.parseObject(root.getString("res"), Res.class));
				de.setMessage(root.getString("message"));
				de.setMsgcode(root.getString("msgcode"));
				JSONObject data = JSON.parseObject(root.getString("data"));
				if(data!=null){
					Cinema cinema = JSON.parseObject(data.getString("cinema"), Cinema.class);
					City city = App.getInstance().getLocatedCity();
					if(city!=null && cinema!=null && !TextUtils.isEmpty(cinema.getLongitude()) && !TextUtils.isEmpty(cinema.getLatitude())){
						float f = AppUtils.distanceKm(Double.parseDouble(cinema.getLongitude()), Double.parseDouble(cinema.getLatitude()), city.getLongitude(), city.getLatitude());
						cinema.setDistance(f);
					}
					de.setCinema(cinema);
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return de;
	}

	private void cancelRequest() {
		if (request != null)
			request.a(true); // 取消尚未完成的请求
	}
	
	public ECinemaDetail getDetail() {
		return detail;
	}
	
	/**
	 * 先读缓存
	 * @param context
	 */
	public void loadDetail(Context context,String id){
		String url = "http://api.film.example/Yx/theatreInfo?cinemaid=" + id;
		String cachePath = "cinemaDetail_"+url+"_key";
		if (CacheUtils.hasCache(context,
				cachePath)) {
			ECinemaDetail cached = (ECinemaDetail) CacheUtils
					.readCache(cachePath);
			// An unreadable entry is treated like a missing one: request and return without
			// notifying.
			if (cached == null) {
				requestDetail(context,id);
				return;
			}
			setState(1);
			detail = cached;
			setChanged();
			notifyObservers();
			if (CacheUtils.isExpired(cachePath,
					1800000)){
				requestDetail(context,id);
			}
		} else {
			requestDetail(context,id);
		}
	}
	
	/**
	 * 从网络获取数据
	 * @param context
	 */
	public void requestDetail(Context context,String id){
		cancelRequest();
		String url = "http://api.film.example/Yx/theatreInfo?cinemaid=" + id;
		String cachePath = "cinemaDetail_"+url+"_key";
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(
				context));
		System.out.println(App.getInstance().getHeaders(
				context));
		request = httpClient.a(
				com.d.a.c.b.c_2.a_2.GET, url, params,
				new CinemaDetailCallback(this, context,cachePath));
	}
	
	

}
