/*
 * Writes the outcome of a cinema-detail request back into CinemaDetailLoader: parseDetail's result
 * goes into owner.detail and, when non-null, is cached under cachePath with state 1; a null parse
 * sets -1, the exception path sets -1 or -2 when offline, and every path then notifies.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.NetworkUtil;

/**
 * <li>类名称：CinemaDetailCallback
 * <li>类介绍：(影院详情回调)
 */
class CinemaDetailCallback extends com.d.a.c.a.d_2<String> {
	final CinemaDetailLoader owner;
	private final Context context;
	private final String cachePath;
	CinemaDetailCallback(CinemaDetailLoader owner, Context context,String cachePath) {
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
		// Unlike BannerCallback, the body is parsed as received, without Codec.decode.
		String response = arg0.a;
		owner.detail = owner.parseDetail(context,response);
		if (owner.detail != null) {
			owner.setState(1);
			CacheUtils.saveCache(owner.detail, cachePath);
		} else {
			owner.setState(-1);
		}
		owner.setChanged();
		owner.notifyObservers();
	}

}
