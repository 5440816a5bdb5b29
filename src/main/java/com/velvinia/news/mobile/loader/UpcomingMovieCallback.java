/*
 * Handles the upcoming list response for a MovieListLoader like the showing callback, but parses
 * with parseUpcoming and tags the list with type 1 so observers can tell which list the shared
 * movies field holds. Success saves the list under the loader's key; a failed parse sets -1, and a
 * failed request sets -1 when connected or -2 offline.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.NetworkUtil;

class UpcomingMovieCallback extends com.d.a.c.a.d_2<String> {
    private final String cacheKey;
    private final Context context;
    final MovieListLoader owner;
    
    UpcomingMovieCallback(MovieListLoader owner, String cacheKey, Context context) {
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.context = context;
    }

    @Override
    public void a(com.d.a.b.b_2 error, String msg) {
        if (NetworkUtil.isConnected(context)) {
            owner.setState(-1);
        } else {
            owner.setState(-2);
        }
        owner.setChanged();
        owner.notifyObservers();
    }

    @Override
    public void a(com.d.a.c.e<String> entiity) {
        String result = entiity.a;
        owner.movies = owner.parseUpcoming(result);
        if (owner.movies != null) {
            owner.movies.setType(1);
            owner.setState(1);
            /*正常就缓存*/
            CacheUtils.save(owner.movies, cacheKey);
        } else {
            owner.setState(-1);
        }
        owner.setChanged();
        owner.notifyObservers();
    }
}
