/*
 * Writes the outcome of a banner request back into its BannerLoader: a parsed result goes into
 * owner.banner, is cached under cachePath and gets state 1, while a null parse sets -1 and the
 * exception path sets -1, or -2 when offline.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.NetworkUtil;

class BannerCallback extends com.d.a.c.a.d_2<String> {
	final BannerLoader owner;
	private final String cachePath;
	private final Context context;
	BannerCallback(BannerLoader owner, String cachePath, Context context) {
		this.owner = owner;
		this.cachePath = cachePath;
		this.context = context;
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
		String response = Codec.decode(arg0.a);
		System.out.println("banner数据结果"+response);
		owner.banner = owner
				.parseBanner(response);
		// A null parse skips saveCache, so an earlier cached entry is left untouched.
		if (owner.banner != null) {
			owner.setState(1);
			CacheUtils.saveCache(owner.banner,
					cachePath);
		} else {
			owner.setState(-1);
		}
		owner.setChanged();
		owner.notifyObservers();
	}

}
