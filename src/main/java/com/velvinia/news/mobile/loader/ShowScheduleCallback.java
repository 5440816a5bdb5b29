/*
 * Writes the outcome of a schedule request back into ShowScheduleLoader: the logged body is parsed
 * by parseSchedule into owner.schedule, then saved under cachePath with state 1 when non-null, or
 * given state -1 when null. The exception path sets -1 when connected and -2 when offline, and
 * every path ends with setChanged then notifyObservers.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

/**
 * <li>类名称：ShowScheduleCallback
 * <li>类介绍：(影院排期表接口回调)
 */
class ShowScheduleCallback extends com.d.a.c.a.d_2<String>{
	
	final ShowScheduleLoader owner;
	private final Context context;
	private final String cachePath;
	
	ShowScheduleCallback(ShowScheduleLoader owner, Context context, String cachePath) {
		this.owner = owner;
		this.context = context;
		this.cachePath = cachePath;
	}

	@Override
	public void a(com.d.a.b.b_2 exception, String msg) {
		if (NetworkUtil.isConnected(context))
			owner.setState(-1);
		else
			owner.setState(-2);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> arg0) {
		String response = arg0.a;
		Logger.debug(response);
		System.out.println("排期数据"+response);
		owner.schedule = owner.parseSchedule(response);
		if (owner.schedule != null) {
			owner.setState(1);
			CacheUtils.saveCache(owner.schedule, cachePath);
		} else {
			owner.setState(-1);
		}
		owner.setChanged();
		owner.notifyObservers();
	}
	
}
