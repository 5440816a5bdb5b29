/*
 * Loads the city list with a GET request and turns the JSON reply into an ECity that
 * CityListCallback stores and publishes. load opens a CityDao, cancels any pending request, sends
 * the app headers and keeps the returned handle for cancel(). cityAdapter and cityData are
 * package-visible so the callback can save the parsed cities and set what getCityData returns.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.cinema.CityDao;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.ECity;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CityListRequest extends ObserveData {

    private com.d.a.c.c_2<String> handle;
    CityDao cityAdapter;
    private com.d.a.a_2 client;
    ECity cityData;
    /**
     * Accepted index letters; a city's letter is kept only if its upper-cased form occurs in this
     * string.
     */
    private String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Returns null for empty input or on any exception; if the reply has no data object, the
     * result carries only res, message and msgcode.
     */
    final ECity parseCities(Context context, String json) {
        ECity data = null;

        try {
            if (!TextUtils.isEmpty(json)) {
                data = new ECity();
                JSONObject root = JSON.parseObject(json);
                data.setRes(JSON.parseObject(root.getString("res"), Res.class));
                data.setMessage(root.getString("message"));
                data.setMsgcode(root.getString("msgcode"));

                JSONObject dataJson = JSON.parseObject(root.getString("data"));
                if (dataJson != null) {
                    data.setHotcities(JSON.parseArray(dataJson.getString("hotcities"), City.class));

                    JSONArray array = JSON.parseArray(dataJson.getString("cities"));

                    List<City> cities = new ArrayList<City>();
                    for (int i = 0, size = array.size(); i < size; i++) {
                        City city = JSON.parseObject(array.getString(i), City.class);
                        // contains checks substrings, so letter "b" becomes "B" and is kept, "AB"
                        // is also kept, while "#" or an empty letter is replaced by the first
                        // character of the title's pinyin.
                        if (TextUtils.isEmpty(city.getLetter()) || !letters.contains(city.getLetter().toUpperCase())) {
                            String pinyin = com.f.PinyinHelper.toPinyin(context, city.getTitle());
                            // If toPinyin returns an empty string, substring throws and the whole
                            // parse yields null.
                            city.setLetter(pinyin.substring(0, 1));
                        }

                        cities.add(city);
                    }

                    data.setCities(cities);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            data = null;
        }
        return data;
    }

    public void cancel() {
        if (handle != null) {
            handle.a(true);
        }
    }

    public void load(Context context) {
    	cityAdapter = new CityDao(context);
    	// Cancels the previous request before a new handle overwrites the field, since cancel()
    	// could no longer reach the old one afterwards.
    	cancel();

        client = new com.d.a.a_2();
        com.d.a.c.d_2 params = new com.d.a.c.d_2();
        params.a(App.getInstance().getHeaders(context));
        System.out.println("head:"+App.getInstance().getHeaders(context));
        System.out.println("城市列表地址"+"http://api.example/Yx/cityList");
        handle = client.a(com.d.a.c.b.c_2.a_2.GET, "http://api.example/Yx/cityList",
                params, new CityListCallback(this, context));
    }

    public com.velvinia.news.mobile.dao.ECity getCityData() {
        return cityData;
    }

}
