/*
 * Builds a location query from the app-wide longitude, latitude and city id and passes it, with
 * the app headers, to a newly created client along with a LocateCityCallback that receives this
 * instance as its owner. parseGps turns a JSON reply into an EGPS. cancel() lets a caller stop the
 * stored request.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EGPS;
import com.velvinia.news.mobile.dao.GPS;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Logger;

public class CityLocator extends ObserveData {
	private com.d.a.c.c_2<String> request;
	private com.d.a.a_2 client;

	/**
	 * Returns null when the string is empty or the top-level parse yields null. Otherwise res,
	 * msgcode and message are always set, and a GPS is read from data.gps only when a data object
	 * is present. Exceptions are logged by message only.
	 */
	EGPS parseGps(String json) {
		EGPS gps = null;
		try {
			if (!TextUtils.isEmpty(json)) {
				JSONObject result = JSON.parseObject(json);
				if (result != null) {
					gps = new EGPS();
					Res res = JSON.parseObject(result.getString("res"), Res.class);
					gps.setRes(res);
					gps.setMsgcode(result.getString("msgcode"));
					gps.setMessage(result.getString("message"));
					JSONObject data = JSON.parseObject(result
							.getString("data"));
					if (data != null) {
						GPS spcity = JSON.parseObject(data.getString("gps"), GPS.class);
						gps.setGps(spcity);
					}
					
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return gps;
	}

	EGPS gps;

	public void cancel() {
		if (request != null)
			request.a(true);
	}

	public CityLocator() {
	}

	/**
	 * cancel() runs first, so the previous stored request receives a(true) before the field is
	 * overwritten. The query puts longitude in x and latitude in y, both read from App on each
	 * call.
	 */
	public void locateCity(Context context) {
		cancel();
		client = new com.d.a.a_2();
		com.d.a.c.d_2 headers = new com.d.a.c.d_2();
		headers.a(App.getInstance().getHeaders(context));
		String url = "http://api.filmtickets.example/Yx/locatCity"
				+ "?x="
				+ App.getInstance().getLatAndLong().getLongitude()
				+ "&y="
				+ App.getInstance().getLatAndLong().getLatitude()
				+ "&cityid="
				+ App.getInstance().getLatAndLong().getCityid();
		request = client.a(com.d.a.c.b.c_2.a_2.GET,
				url, headers, new LocateCityCallback(this, context));
	}
}
