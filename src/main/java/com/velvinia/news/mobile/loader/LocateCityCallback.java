/*
 * Turns the city-location reply into the app's located city. A reply counts as success only when
 * it parses, its res result is 0 and it carries a GPS entry. A City is then built from the GPS id,
 * parent id and name, plus the address and coordinates App already holds, and stored on App. The
 * CityLocator's observers get 1, -1 for a bad reply, or -2 for a call that failed offline.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.GPS;
import com.velvinia.news.mobile.util.NetworkUtil;

/**
 * 当前城市定位请求回调
 */
class LocateCityCallback extends com.d.a.c.a.d_2<String>{

	final CityLocator locator;
	private final Context context;
	
	LocateCityCallback(CityLocator cityLocator, Context context) {
		this.locator = cityLocator;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 cause, String msg) {
		if(NetworkUtil.isNetworkAvailable(context)){
			locator.setState(-1);
		}else{
			locator.setState(-2);
		}
		locator.setChanged();
		locator.notifyObservers(); 
	}

	@Override
	public void a(com.d.a.c.e<String> response) {
		String data = response.a;
		try {
			// Parse errors are caught and only printed, so the checks below decide the outcome.
			locator.gps = locator.parseGps(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(locator.gps != null && locator.gps.getRes().getResult() == 0 && locator.gps.getGps() != null){
			//设置当前城市成功
			locator.setState(1);
			GPS gps = locator.gps.getGps();
			
			City locatedCity = new City();
			locatedCity.setCityid(gps.getCityid());
			// parentid arrives as a string and must hold a decimal integer for Integer.parseInt.
			locatedCity.setParentid(Integer.parseInt(gps.getParentid()));
			locatedCity.setTitle(gps.getName());
			// saved with the city (AppUtils.saveCity), where a null type cannot be read back
			locatedCity.setType(0);
			locatedCity.setAddress(App.getInstance().getLatAndLong().getAddress());
			locatedCity.setLatitude(App.getInstance().getLatAndLong().getLatitude());
			locatedCity.setLongitude(App.getInstance().getLatAndLong().getLongitude());	
			App.getInstance().setLocatedCity(locatedCity);
		}else{
			//设置当前城市数据为无结果
			locator.setState(-1);
		}
		locator.setChanged();
		locator.notifyObservers(); 
	}

}
