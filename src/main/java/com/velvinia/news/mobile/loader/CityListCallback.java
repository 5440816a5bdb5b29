/*
 * Handles the city-list response for CityListRequest: the text is parsed through the owner, result
 * code 0 replaces the stored cities and stamps the update time, other outcomes set state -1, and
 * both handlers end by notifying the owner's observers.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.util.NetworkUtil;

class CityListCallback extends com.d.a.c.a.d_2<String> {

	private final Context context;
	final CityListRequest owner;

	CityListCallback (CityListRequest owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 error, String msg) {
		// State -1 is set if NetworkUtil reports a connection, -2 if not.
		if (NetworkUtil.isConnected(context)) {
			owner.setState(-1);
		} else {
			owner.setState(-2);
		}

		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> response) {
		String text = response.a;
		System.out.println("城市列表"+text);

		owner.cityData = owner.parseCities(context, text);
		// Each link is null-checked because parseCities returns null on any parse error and res
		// may be absent from the reply.
		if (owner.cityData != null && owner.cityData.getRes() != null && owner.cityData.getRes().getResult() == 0) {
			owner.setState(1);
			//保存城市数据到数据库
			owner.cityAdapter.deleteAllCities();
			owner.cityAdapter.saveHotCities(owner.cityData.getHotcities());
			owner.cityAdapter.saveCities(owner.cityData.getCities());
			//更新时间
			AppPrefs.setCityDbLastModifyTime(context, System.currentTimeMillis());
		} else {
			owner.setState(-1);
		}

		owner.setChanged();
		owner.notifyObservers();
	}

}
