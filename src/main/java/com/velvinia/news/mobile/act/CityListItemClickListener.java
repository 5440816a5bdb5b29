/*
 * Handles a tap on a city in the pinned-header list. Any city outside the first slot is saved as
 * the chosen city and the activity closes, while header taps are only logged.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.view.PinnedHeaderListView;

class CityListItemClickListener extends PinnedHeaderListView.PinnedHeaderClickListener{
    final CityListAct activity;

    CityListItemClickListener(CityListAct act){
        super();
        this.activity=act;
    }

    @Override
    public void onChildClick(AdapterView<?> adapterView, View view, int groupPosition, int childPosition, long id) {
        City city = activity.keyCities.get(groupPosition).getCities().get(childPosition);
        Logger.info("选中城市id："+city.getCityid());
        // Group 0, child 0 holds the located-city entry that CityListLoader puts first. Id -1
        // starts locating again and id 0 does nothing. Any other id is saved and closes the list,
        // like a normal pick.
        if (groupPosition == 0 && childPosition == 0) {
            if (city.getCityid().equals("-1")) {
                activity.startLocating();
            }
            if (!city.getCityid().equals("-1") && !city.getCityid().equals("0")) {
                App.getInstance().setSelectedCity(activity,city);
                activity.finish();
            }
        } else {
            // 热门城市 和 城市列表
            App.getInstance().setSelectedCity(activity,city);
            activity.finish();
        }
    }

    @Override
    public void onHeaderClick(AdapterView<?> adapterView, View view, int groupPosition, long id) {
        Logger.info("选中section："+groupPosition);
    }
}
