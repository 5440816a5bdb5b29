package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EGPS;
import com.velvinia.news.mobile.dao.GPS;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Logger;

public class CityLocator extends ObserveData {
	private com.d.a.c.c_2<String> request;
	private com.d.a.a_2 client;

	EGPS parseGps(String json) {
		EGPS gps = null;
		try {
			if (!TextUtils.isEmpty(json)) {
				com.a.a.e result = com.a.a.a_2.b(json);
				if (result != null) {
					gps = new EGPS();
					Res res = com.a.a.a_2.a(result.g("res"), Res.class);
					gps.setRes(res);
					gps.setMsgcode(result.g("msgcode"));
					gps.setMessage(result.g("message"));
					com.a.a.e data = com.a.a.a_2.b(result
							.g("data"));
					if (data != null) {
						GPS spcity = com.a.a.a_2.a(data.g("gps"), GPS.class);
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
