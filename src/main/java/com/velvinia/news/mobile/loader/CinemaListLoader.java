/*
 * Loads all cinemas of a city, optionally limited to one movie, and keeps them in three places:
 * the cinemas field, a cache entry and one of two local tables chosen by whether movieId is empty.
 * loadCinemas serves a readable cache entry at once, refilling the matching table from it, and
 * calls requestCinemas when the entry is missing, unreadable or expired. requestCinemas cancels
 * the pending request; CinemaListCallback then starts CinemaParseThread, which locks this loader,
 * calls parseCinemaList, refills the table, calls buildCityList, saves the cache and posts to
 * handler so observers hear on its thread.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.cinema.CinemaDao;
import com.velvinia.news.mobile.cinema.CinemaDao2;
import com.velvinia.news.mobile.cinema.CollectDao;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.ECinema;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.AppUtils;
import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * <li>类名称：CinemaListLoader
 * <li>类介绍：(全部影院加载)
 */
public class CinemaListLoader extends ObserveData {
	
	ECinema cinemas;
	
	private com.d.a.a_2 httpClient;
	private com.d.a.c.c_2<String> request;
	/**
	 * Created in the constructor, so it is bound to the Looper of the thread that builds the
	 * loader, and that thread must have a Looper.
	 */
	Handler handler = null;
	private Context context;
	private CollectDao favoriteStore;
	CinemaDao cinemaDao;
	CinemaDao2 movieCinemaDao;
	/**
	 * Remembered by loadCinemas and requestCinemas so buildCityList counts cinemas in the table
	 * that matches the last request.
	 */
	private String movieId;
	
	public CinemaListLoader(Context ctx){
		this.context = ctx;
		handler = new CinemaListHandler(this);
		favoriteStore = new CollectDao(ctx);
		cinemaDao = new CinemaDao(ctx);
		movieCinemaDao = new CinemaDao2(ctx);
	}
	
	/**
	 * Any exception, such as a data object without a cinemas array or a coordinate that is not a
	 * number, discards the whole result and returns null. A cinema whose longitude or latitude
	 * parses to 0 gets distance 0; a cinema already in favoriteStore has its stored copy updated
	 * and isCollect "1", others "0".
	 */
	ECinema parseCinemaList(String response){
		ECinema cinema = null;
		try {
			if (!TextUtils.isEmpty(response)) {
				cinema = new ECinema();
				List<Cinema> list = new ArrayList<Cinema>();
				JSONObject jsonObj = JSON.parseObject(response);
				cinema.setRes(JSON.parseObject(jsonObj.getString("res"), Res.class));
				JSONObject data = JSON.parseObject(jsonObj.getString("data"));
				if (data != null) {
					JSONArray array = data.getJSONArray("cinemas");
					int n = array.size();
					for (int i = 0; i < n; i++) {
						Cinema po = JSON.parseObject(array.getString(i), Cinema.class);
						if (Float.parseFloat(po.getLongitude()) != 0
								&& Float.parseFloat(po.getLatitude()) != 0) {
							float f = AppUtils.distanceKm(
									Double.parseDouble(po.getLongitude()),
									Double.parseDouble(po.getLatitude()),
									App.getInstance().getLatAndLong().getLongitude(),
									App.getInstance().getLatAndLong().getLatitude());
							po.setDistance(f);
						} else {
							po.setDistance(0f);
						}
						
						
						if(favoriteStore.isCollected(String.valueOf(po.getCinemaid()))){
							favoriteStore.updateByCinemaId(String.valueOf(po.getCinemaid()), po);
							po.setIsCollect("1");
						}else{
							po.setIsCollect("0");
						}
						list.add(po);
						
					}
					cinema.setCinemas(list);
				}
			}
		} catch (Exception e) {
			cinema = null;
			Logger.error(e.getMessage());
		}
		
		return cinema;
	}
	
	
	/**
	 * Groups cinemas by city id in a TreeMap, so cities come out in string order of their ids,
	 * e.g. "100" before "20", and the first name seen for an id is kept. With a single city the
	 * selected city's title is used instead, and each label reads like "Name（12家）", where 12 is
	 * the table count for that id.
	 */
	void buildCityList(ECinema cinema){
		Map<String, String> allcity = new TreeMap<String, String>();
		List<City> cities = new ArrayList<City>();
		List<String> cityNames = new ArrayList<String>();
		List<Cinema> pos = cinema.getCinemas();
		for(Cinema p:pos){
			String cid = p.getCityid().toString();
			if(!allcity.containsKey(cid)){
				allcity.put(cid, p.getCityname());
			}
		}
		Set<String> keySet = allcity.keySet();
		for(String key:keySet){
			String cityname;
			if(keySet.size()==1){
				cityname = App.getInstance().getSelectedCity(context).getTitle();
			}else{
				cityname = allcity.get(key);
			}
			City city = new City();
			city.setCityid(key);
			city.setTitle(cityname);
			int count;
			if(TextUtils.isEmpty(movieId)){
				count = cinemaDao.countByCity(key);
			}else{
				count = movieCinemaDao.countByCityId(key);
			}
			city.setCinemacount(count);
			String _cityname = cityname + "（" + count
					+ "家）";
			cityNames.add(_cityname);
			cities.add(city);
		}
		cinema.setCities(cities);
		cinema.setCityNames(cityNames);
	}
	
	
	private void cancelRequest(){
		if (request != null)
			request.a(true); // 取消尚未完成的请求
	}
	
	public ECinema getCinemaList() {
		return cinemas;
	}
	public void loadCinemas(Context context,String cityId,String movieId){
		this.movieId = movieId;
		String url = "";
		if(TextUtils.isEmpty(movieId)){
			url = "http://api.film.example/Yx/allTheatre?id=" + cityId;
		}else{
			url = "http://api.film.example/Yx/allTheatre?id=" + cityId+"&movieid="+movieId;
		}
		String cachePath = "cinema_"+url+"_"+cityId+"_key";
		if (CacheUtils.hasCache(context,
				cachePath)) {
			cinemas = (ECinema) CacheUtils
					.readCache(cachePath);
			// The matching table is refilled from the cached list so it agrees with what observers
			// are about to read.
			if(cinemas != null){
				if(TextUtils.isEmpty(movieId)){
					cinemaDao.deleteAll();
					cinemaDao.insertAll(cinemas.getCinemas());
				}else{
					movieCinemaDao.deleteAll();
					movieCinemaDao.saveAll(cinemas.getCinemas());
				}
				setState(1);
				setChanged();
				notifyObservers();
			}
			// A stale list is still shown while it is refreshed; this age limit is shorter than
			// the one the banner and detail loaders use.
			if (CacheUtils.isExpired(cachePath,
					600000)||cinemas == null){
				requestCinemas(context,cityId,movieId);
			}
		} else {
			requestCinemas(context,cityId,movieId);
		}
	}
	
	
	
	
	/**
	 * 按当前位置重新计算影院距离
	 * @param cinemas
	 */
	public void recalculateDistance(List<Cinema> cinemas){
		
		// Unlike parseCinemaList, isCollect is left unchanged here; only the favourite store's
		// copy is updated for collected cinemas.
		if (cinemas != null && !cinemas.isEmpty()) {
			int n = cinemas.size();
			
			for (int i = 0; i < n; i++) {
				Cinema po = cinemas.get(i);
				if (Float.parseFloat(po.getLongitude()) != 0
						&& Float.parseFloat(po.getLatitude()) != 0) {
					float f = AppUtils.distanceKm(
							Double.parseDouble(po.getLongitude()),
							Double.parseDouble(po.getLatitude()),
							App.getInstance().getLatAndLong().getLongitude(),
							App.getInstance().getLatAndLong().getLatitude());
					po.setDistance(f);
				} else {
					po.setDistance(0f);
				}
				if(favoriteStore.isCollected(String.valueOf(po.getCinemaid()))){
					favoriteStore.updateByCinemaId(String.valueOf(po.getCinemaid()), po);
				}
			}
		}
		
		Logger.debug("重新计算距离完毕");
	}
	
	public void requestCinemas(Context context,String cityId,String movieId){
		this.movieId = movieId;
		cancelRequest();
		String url = "";
		if(TextUtils.isEmpty(movieId)){
			url = "http://api.film.example/Yx/allTheatre?id=" + cityId;
		}else{
			url = "http://api.film.example/Yx/allTheatre?id=" + cityId+"&movieid="+movieId;
		}
		System.out.println("全部影院"+url);
		// Must match the path built in loadCinemas, since CinemaParseThread saves the parsed list
		// under it.
		String cachePath = "cinema_"+url+"_"+cityId+"_key";
		httpClient = new com.d.a.a_2();
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(
				context));
		request = httpClient.a(
				com.d.a.c.b.c_2.a_2.GET, url,
				params,
				new CinemaListCallback(this,context,movieId,cachePath));
	}

}
