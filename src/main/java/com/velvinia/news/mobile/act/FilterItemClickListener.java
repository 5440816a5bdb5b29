/*
 * Applies the row picked in MovieCinemaAct's filter popup. popupType says whether the popup shows
 * the zone list (0) or the sort list (1). Each pick updates the shared filter field, puts the same
 * label on both the popup's text and the page's text, then reruns queryCinemas.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.City;

class FilterItemClickListener implements OnItemClickListener {

    final MovieCinemaAct activity;

    FilterItemClickListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        activity.hideSoftInput();
        // The popup is closed before any position check, so every pick closes it, even one that
        // matches no branch below.
        activity.filterPopup.dismiss();
        if (activity.popupType == 0) {
            // Row 0 is the fixed all-zones entry, so row n maps to cities index n - 1; for
            // example, row 3 picks cities.get(2).
            if (position == 0) {
                // The all-zones row clears zoneId rather than taking an id from cities.
                activity.zoneId = "";
                activity.filterZoneText.setText(R.string.all_zones);
                activity.zoneText.setText(R.string.all_zones);
            } else {
                City city = activity.cities.get(position - 1);
                activity.zoneId = city.getCityid();
                activity.filterZoneText.setText(city.getTitle());
                activity.zoneText.setText(city.getTitle());
            }
            activity.queryCinemas();
        } else if (activity.popupType == 1) {
            if (position == 0) {
                activity.sortType = 0;
                activity.filterSortText
                        .setText(R.string.sort_default);
                activity.sortText
                        .setText(R.string.sort_default);
            } else if (position == 1) {
                activity.sortType = 1;
                activity.filterSortText
                        .setText(R.string.sort_cheapest);
                activity.sortText
                        .setText(R.string.sort_cheapest);
            }
            activity.queryCinemas();
        }
    }

}
