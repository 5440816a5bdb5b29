/*
 * Loads a cinema's show schedule for a city, serving a cached copy first and refreshing from the
 * network when needed, and reports through ObserveData state. load notifies from any existing
 * cache entry and calls refresh when there is none or it has expired. refresh cancels the pending
 * request and lets ShowScheduleCallback parse, cache and notify. The cache path includes both the
 * cinema id and the city id through the URL.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EShowSchedule;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.ShowSchedule;
import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.Logger;

/**
 * <li>类名称：ShowScheduleLoader
 * <li>类介绍：(影院排期表加载)
 */
public class ShowScheduleLoader extends ObserveData {
	
	private com.d.a.a_2 httpClient = new com.d.a.a_2();
	private com.d.a.c.c_2<String> request;
	EShowSchedule schedule;
	
	/**
	 * Any exception discards the object and returns null, unlike the banner and detail parsers,
	 * which can return a partly filled one.
	 */
	final EShowSchedule parseSchedule(String response) {
		EShowSchedule po = null;
		try {
			JSONObject root = JSON.parseObject(response);
			if (root != null) {
				po = new EShowSchedule();
				po.setRes(JSON.parseObject(root.getString("res"), Res.class));
				po.setMessage(root.getString("message"));
				po.setMsgcode(root.getString("msgcode"));
				JSONObject data = JSON.parseObject(root.getString("data"));
				if(data!=null){
					ShowSchedule schedule = JSON.parseObject(data.getString("cinema"), ShowSchedule.class);
					po.setCinema(schedule);
					System.out.println(po.getCinema()==null?"是空":"不是");
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
			po = null;
		}
		return po;
	}

	private void cancelRequest() {
		if (request != null)
			request.a(true); // 取消尚未完成的请求
	}
	
	
	public EShowSchedule getData() {
		return schedule;
	}
	
	/**
	 * 先读缓存
	 * @param context
	 */
	public void load(Context context,String id,String cityId){
		String url = "http://api.film.example/Yx/movieTheatre?cinemaid=" + id + "&cityid=" + cityId;
		String cachePath = "cinema_show_"+url+"_"+id+"_key";
		System.out.println("查看排期"+url);
		if (CacheUtils.hasCache(context,
				cachePath)) {
			setState(1);
			schedule = (EShowSchedule) CacheUtils
					.readCache(cachePath);
			setChanged();
			notifyObservers();
			// This is the shortest age limit among these loaders, so schedules are refetched most
			// often.
			if (CacheUtils.isExpired(cachePath,
					300000)){
				refresh(context,id,cityId);
			}
		} else {
			refresh(context,id,cityId);
		}
	}
	
	/**
	 * 从网络获取数据
	 * @param context
	 */
	public void refresh(Context context,String id,String cityId){
		cancelRequest();
		String url = "http://api.film.example/Yx/movieTheatre?cinemaid=" + id + "&cityid=" + cityId;
		// Built the same way as in load, so the saved response is found there.
		String cachePath = "cinema_show_"+url+"_"+id+"_key";
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(
				context));
		request = httpClient.a(
				com.d.a.c.b.c_2.a_2.GET, url, params,
				new ShowScheduleCallback(this, context, cachePath));
	}
	
	

}
