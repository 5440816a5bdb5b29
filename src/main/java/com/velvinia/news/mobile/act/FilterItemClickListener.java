package com.velvinia.news.mobile.act;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.City;

/**
 * Applies a choice from the popup list, then refilters. popupType 0 is zones, 1 is sort, and other
 * types do nothing.
 */
class MovieCinemaFilterItemListener implements OnItemClickListener {

    final MovieCinemaAct activity;

    MovieCinemaFilterItemListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        activity.hideSoftInput();
        activity.popupWindow.dismiss();
        if (activity.popupType == 0) {
            // Row 0 is the fixed all-zones entry, so row n maps to zoneList index n - 1; for
            // example, row 3 picks zoneList.get(2).
            if (position == 0) {
                activity.zoneId = "";
                activity.tvZone.setText(R.string.all_zones);
                activity.tvZoneFloat.setText(R.string.all_zones);
            } else {
                City city = activity.zoneList.get(position - 1);
                activity.zoneId = city.getCityid();
                activity.tvZone.setText(city.getTitle());
                activity.tvZoneFloat.setText(city.getTitle());
            }
            activity.filterCinemas();
        } else if (activity.popupType == 1) {
            // Rows beyond 1 leave sortType and the labels unchanged but still refilter.
            if (position == 0) {
                activity.sortType = 0;
                activity.tvSort
                        .setText(R.string.sort_default);
                activity.tvSortFloat
                        .setText(R.string.sort_default);
            } else if (position == 1) {
                activity.sortType = 1;
                activity.tvSort
                        .setText(R.string.sort_cheapest);
                activity.tvSortFloat
                        .setText(R.string.sort_cheapest);
            }
            activity.filterCinemas();
        }
    }

}
