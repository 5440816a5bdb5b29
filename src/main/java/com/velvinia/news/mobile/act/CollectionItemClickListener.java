/*
 * Opens CinemaDetailAct for the tapped cinema, passing it as Serializable under the extra cinema
 * with request code 100, so the result comes back to CollectionAct. position must index
 * activity.cinemas in adapter order.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.dao.Cinema;

import java.io.Serializable;

class CollectionItemClickListener implements AdapterView.OnItemClickListener{
    final CollectionAct activity;

    CollectionItemClickListener(CollectionAct act){
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity,CinemaDetailAct.class);
        Cinema cinema = activity.cinemas.get(position);
        intent.putExtra("cinema",(Serializable) cinema);
        activity.startActivityForResult(intent,100);
    }
}
