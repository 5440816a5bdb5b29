/*
 * Fills a MovieDetailModel from the detail response and notifies its observers. A response counts
 * as success only when parseDetail yields a detail whose getMovie is non-null, and only then is it
 * saved with CacheUtils under the key given at construction.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.NetworkUtil;

class MovieDetailCallback extends com.d.a.c.a.d_2<String> {
    final MovieDetailModel owner;
    private final String cacheKey;
    private final Context context;

    MovieDetailCallback(MovieDetailModel owner, String cacheKey, Context context) {
        super();
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.context = context;
    }

    @Override
    public void a(com.d.a.b.b_2 error, String msg) {
        System.out.println("电影详情页请求失败：" + msg);
        // -1 means the request failed while connected and -2 that there is no connection;
        // owner.detail keeps its earlier value.
        if (NetworkUtil.isConnected(context)) {
            owner.setState(-1);
        } else {
            owner.setState(-2);
        }
        owner.setChanged();
        owner.notifyObservers();
    }

    @Override
    public void a(com.d.a.c.e<String> entity) {
        String result = entity.a;
        owner.detail = owner.parseDetail(result);
        if (owner.detail != null && owner.detail.getMovie() != null) {
            owner.setState(1);
            CacheUtils.save(owner.detail, cacheKey);
        } else {
            owner.setState(-1);
        }
        System.out.println("电影详情页请求成功：" + result);
        owner.setChanged();
        owner.notifyObservers();
    }
}
