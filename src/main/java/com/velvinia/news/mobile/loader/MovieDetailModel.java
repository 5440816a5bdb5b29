/*
 * Loads one movie's details, serving a cached copy first and fetching from the server when no
 * usable cache exists or the cached one is older than 30 minutes. load looks up the key in
 * CacheUtils. A readable entry is published to observers with state 1, and refresh is called when
 * the entry is missing, reads back null, or has expired. refresh cancels the pending call and
 * issues a GET with a MovieDetailCallback given this model, the cache key and the context.
 * parseDetail turns a reply body into an EMovieDetail.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EMovieDetail;
import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.Logger;

public class MovieDetailModel extends ObserveData {
    /*远程访问客户端*/
    private com.d.a.a_2 client = new com.d.a.a_2();
    /*Http请求句柄*/
    private com.d.a.c.c_2<String> request;
    /* 电影详情 */
    EMovieDetail detail;

    /**
     * 解析电影详情
     */
    final EMovieDetail parseDetail(String res) {
        // There is no empty-body check: a null or empty body goes to JSON.parseObject. Any
        // exception is logged and null returned, while a missing data object leaves the movie
        // unset.
        EMovieDetail detail = null;
        try {
            JSONObject item = JSON.parseObject(res);
            if (item != null) {
                detail = new EMovieDetail();
                detail.setRes(JSON.parseObject(item.getString("res"), Res.class));
                detail.setMsgcode(item.getString("msgcode"));
                detail.setMessage(item.getString("message"));
                JSONObject data = JSON.parseObject(item.getString("data"));
                if (data != null) {
                    detail.setMovie(JSON.parseObject(data.getString("movie"), Movie.class));
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return detail;
    }

    /**
     * 取消请求
     */
    private void cancelRequest() {
        if (request != null) {
            request.a(true);
        }
    }

    /**
     * 获取电影详情
     */
    public EMovieDetail getData() {
        return detail;
    }

    /**
     * 加载电影详情
     */
    public void load(Context context, String movieId, String cityId) {
        String url = "http://api.cinema.example/Yx/movie?movieid=" + movieId + "&cityid=" + cityId;
        // The suffix makes this key equal the one refresh builds: for movieId 5 and cityId 10 both
        // end in ...movieid=5&cityid=10_10_key. The URL refresh actually requests has no suffix.
        url += ("_" + cityId);
        String key = "movie_detail_" + url + "_key";
        if (CacheUtils.isCached(context, key)) {
            detail = (EMovieDetail) CacheUtils.read(key);
            if (detail != null) {
                setState(1);
                setChanged();
                notifyObservers();

                /*检查缓存是否过期*/
                if (CacheUtils.isExpired(key, 1800000L)) {
                    refresh(context, movieId, cityId);
                }
            } else {
                // An entry that isCached reports but that reads back as null is treated like a
                // missing one.
                refresh(context, movieId, cityId);
            }
        } else {
            refresh(context, movieId, cityId);
        }
    }

    /**
     * 远程请求电影详情
     */
    public void refresh(Context context, String movieId, String cityId) {
        // refresh itself sets no state and notifies no one; it only replaces the pending request.
        cancelRequest();
        com.d.a.c.d_2 headers = new com.d.a.c.d_2();
        headers.a(App.getInstance().getHeaders(context));
        String url = "http://api.cinema.example/Yx/movie?movieid=" + movieId + "&cityid="+cityId;
        String key = "movie_detail_" + url + "_" + cityId + "_key";
        request = client.a(com.d.a.c.b.c_2.a_2.GET, url, headers, new MovieDetailCallback(this, key, context));
    }
}
