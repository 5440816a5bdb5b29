/*
 * Builds the city groups for CityListAct and posts them to its uiHandler. The groups go in this
 * order: one located-city entry, the hot cities, then all cities sorted with LetterComparator and
 * grouped by letter. sectionPositions then holds each group's city count at its section slot, and
 * CityListHandler uses it to rebuild the indexer.
 */
package com.velvinia.news.mobile.act;

import android.os.Message;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.KeyCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CityListLoader implements Runnable{
    final CityListAct activity;

    CityListLoader(CityListAct act){
        this.activity=act;
    }

    @Override
    public void run() {
        List<KeyCity> cityList = new ArrayList<KeyCity>();
        activity.cachedCities = activity.cityDao.getHotCities();
        activity.allCities = activity.cityDao.getCities();

        Collections.sort(activity.allCities, activity.new LetterComparator());

        // 添加定位城市
        activity.selectedCity = new City();
        activity.selectedCity.setLetter(activity.getString(R.string.gps_city));
        activity.selectedCity.setTitle(activity.getString(R.string.gps_finding));
        // Clearing first keeps tempCities at exactly one entry, the new located-city entry, if
        // this runs again.
        activity.tempCities.clear();
        activity.tempCities.add(activity.selectedCity);
        cityList.add(new KeyCity(activity.getString(R.string.gps_city), activity
                .tempCities));
        // 添加热门城市
        cityList.add(new KeyCity(activity.getString(R.string.hot_city),
                activity.cachedCities));
        // 添加城市列表
        cityList.addAll(activity.groupByLetter(activity.allCities));

        // 每个分组的城市数量
        activity.sectionPositions = new int[activity.indexLetters.length];
        activity.sectionPositions[0] = 1;
        activity.sectionPositions[1] = activity.cachedCities.size();

        int size = cityList.size();
        for (int i = 0; i < size; i++) {
            String letter = cityList.get(i).getLetter();
            int position = letter.equals("定位城市") ? 0
                    : letter.equals("热门城市") ? 1 : "01ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter);
            activity.sectionPositions[position] = cityList.get(i).getCities().size();
        }

        Message osMessage = new Message();
        osMessage.what = 0;
        osMessage.obj = cityList;
        activity.uiHandler.sendMessage(osMessage);
    }
}
