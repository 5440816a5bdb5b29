/*
 * Applies a choice from CinemaFragment's filter popup. filterType 0 picks a city and filterType 1
 * picks a sort order. In both cases the choice is written into the fragment, its label is shown in
 * both label views, and the list is rebuilt. For any other filterType, the popup is only
 * dismissed.
 */
package com.velvinia.news.mobile.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.City;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final CinemaFragment owner;

    FilterItemClickListener(CinemaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.popupWindow.dismiss();

        if (owner.filterType == 0) {
            if (position == 0) {
                // Row 0 clears cityId to "" and shows the all-zones label.
                owner.cityId = "";
                owner.cityView.setText(R.string.all_zones);
                owner.cityLabel.setText(R.string.all_zones);
            } else {
                // Row 0 is the all-zones entry placed before the cities, so row n maps to
                // cities.get(n - 1). For example, tapping row 3 selects cities.get(2).
                City city = owner.cities.get(position - 1);
                owner.cityId = city.getCityid();
                owner.cityView.setText(city.getTitle());
                owner.cityLabel.setText(city.getTitle());
            }

            owner.updateList();
        } else if (owner.filterType == 1) {
            if (position == 0) {
                owner.sortType = 0;
                owner.sortView.setText(R.string.sort_default);
                owner.sortLabel.setText(R.string.sort_default);
            } else if (position == 1) {
                owner.sortType = 1;
                owner.sortView.setText(R.string.sort_cheapest);
                owner.sortLabel.setText(R.string.sort_cheapest);
            }

            owner.updateList();
        }
    }
}
