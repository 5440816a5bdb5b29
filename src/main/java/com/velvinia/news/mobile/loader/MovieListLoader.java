/*
 * Loads the now-showing or upcoming movie list for a city, publishing a cached copy first and
 * fetching from the server when there is no usable copy or it has aged out. loadMoviesByType
 * chooses between CacheUtils and the two request methods; ShowingMovieCallback and
 * UpcomingMovieCallback then write the parsed list into movies, set the state and save it under
 * the key this class reads. Both lists share that one field, so whichever lands last is what
 * getMovies returns, with setType marking which list it is.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EMovie;
import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.CacheUtils;
import com.velvinia.news.mobile.util.Logger;

public class MovieListLoader extends ObserveData {
    /**
     * Replaced by a new instance on every request.
     */
    private com.d.a.a_2 client;
    /**
     * Kept so the next showing request can pass true to a on this handle before replacing it.
     */
    private com.d.a.c.c_2<String> showingRequest;
    private com.d.a.c.c_2<String> upcomingRequest;
    /**
     * Package-private so the list callbacks can assign it directly; null after a failed parse.
     */
    EMovie movies;

    /**
     * 解析电影列表数据
     */
    final EMovie parseShowing(String str) {
        // Returns null for an empty string or on any exception; a body that parses to a null
        // object yields an empty EMovie, and a missing data object leaves the movie list unset.
        try {
            if (!TextUtils.isEmpty(str)) {
                EMovie movie = new EMovie();
                JSONObject obj = JSON.parseObject(str);
                if (obj != null) {
                    movie.setRes(JSON.parseObject(obj.getString("res"), Res.class));
                    movie.setMessage(obj.getString("message"));
                    movie.setMsgcode(obj.getString("msgcode"));
                    JSONObject data = JSON.parseObject(obj.getString("data"));
                    if (data != null) {
                        movie.setMovies(JSON.parseArray(data.getString("movies"), Movie.class));
                    }
                }
                return movie;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return null;
    }

    final EMovie parseUpcoming(String str) {
        try {
            // Same shape as parseShowing, but the data object also supplies count, pi and ps.
            if (!TextUtils.isEmpty(str)) {
                EMovie movie = new EMovie();
                JSONObject obj = JSON.parseObject(str);
                if (obj != null) {
                    movie.setRes(JSON.parseObject(obj.getString("res"), Res.class));
                    movie.setMessage(obj.getString("message"));
                    movie.setMsgcode(obj.getString("msgcode"));
                    JSONObject data = JSON.parseObject(obj.getString("data"));
                    if (data != null) {
                        movie.setCount(data.getInteger("count"));
                        movie.setPi(data.getInteger("pi"));
                        movie.setPs(data.getInteger("ps"));
                        movie.setMovies(JSON.parseArray(data.getString("movies"), Movie.class));
                    }
                }
                return movie;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return null;
    }

    private void cancelShowing() {
        // Does nothing before the first showing request.
        if (showingRequest != null) {
            showingRequest.a(true);
        }
    }

    private void cancelUpcoming() {
        if (upcomingRequest != null) {
            upcomingRequest.a(true);
        }
    }

    public EMovie getMovies() {
        return movies;
    }

    public void loadMovies(Context context, String cityId) {
        loadMoviesByType(context, cityId, true);
    }

    /**
     * 加载电影列表
     */
    public void loadMoviesByType(Context context, String cityId, boolean isShowing) {
        String url = "http://api.cinema.example";
        String key = "";
        if (isShowing) {
            cancelShowing();
            url += "/Yx/movieList?pi=1&ps=99&cityid=" + cityId;
            // For cityId 10 the key is movie_showing_, then the full request URL, then _10_key;
            // requestShowingMovies builds the identical string, which is how this method finds
            // what the callback saved.
            key = "movie_showing_" + url + "_" + cityId +"_key";
        } else {
            cancelUpcoming();
            url += "/Yx/soonShow?pi=1&ps=99&cityid=" + cityId;
            key = "movie_upcoming_" + url + "_" + cityId +"_key";
        }

        // A cached list that reads back non-null is published at once with state 1, before any
        // network work.
        if (CacheUtils.isCached(context, key)) {
            movies = (EMovie) CacheUtils.read(key);
            if (movies != null) {
                setState(1);
                setChanged();
                notifyObservers();
            }

            // A stale or unreadable copy triggers a request, so observers can be notified twice:
            // once with the cached list and again when the response arrives.
            if (movies == null || CacheUtils.isExpired(key, 600000L)) {
                /*缓存过期，应该去更新缓存*/
                if (isShowing) {
                    requestShowingMovies(context, cityId);
                } else {
                    requestUpcomingMovies(context, cityId);
                }
            }
        } else {
            if (isShowing) {
                requestShowingMovies(context, cityId);
            } else {
                requestUpcomingMovies(context, cityId);
            }
        }
    }

    public void loadUpcomingMovies(Context context, String cityId) {
        loadMoviesByType(context, cityId, false);
    }

    /**
     * 远程请求正在上映的电影列表数据
     */
    public void requestShowingMovies(Context context, String cityId) {
        // Only the showing handle is passed true here; a pending upcoming request is left alone.
        cancelShowing();
        client = new com.d.a.a_2();
        com.d.a.c.d_2 headers = new com.d.a.c.d_2();
        headers.a(App.getInstance().getHeaders(context));
        String url = "http://api.cinema.example/Yx/movieList?pi=1&ps=99&cityid=" + cityId;
        String key = "movie_showing_" + url +"_" + cityId +"_key";
        System.out.println("正在上映的电影"+url);
        // The callback gets the same key loadMoviesByType builds, so a successful reply refreshes
        // that cache entry.
        showingRequest = client.a(com.d.a.c.b.c_2.a_2.GET, url, headers, new ShowingMovieCallback(this, key, context));
    }

    /**
     * 远程请求即将上映的电影列表数据
     */
    public void requestUpcomingMovies(Context context, String cityId) {
        // Mirrors requestShowingMovies for the soonShow path, using the upcoming handle and key.
        cancelUpcoming();
        client = new com.d.a.a_2();
        com.d.a.c.d_2 headers = new com.d.a.c.d_2();
        headers.a(App.getInstance().getHeaders(context));
        String url = "http://api.cinema.example/Yx/soonShow?pi=1&ps=99&cityid=" + cityId;
        String key = "movie_upcoming_" + url +"_" + cityId +"_key";
        upcomingRequest = client.a(com.d.a.c.b.c_2.a_2.GET, url, headers, new UpcomingMovieCallback(this, key, context));
    }
}
