/*
 * Opens the cinema detail screen for a tapped row of CinemaFragment's list. It passes the matching
 * entry of owner.cinemas as the "cinema" extra and logs an analytics event.
 */
package com.velvinia.news.mobile.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.act.CinemaDetailAct;
import com.velvinia.news.mobile.dao.Cinema;
import com.umeng.analytics.MobclickAgent;

class CinemaItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Fragment whose cinemas list supplies the extra and whose activity is the Intent's context.
     */
    final CinemaFragment owner;

    CinemaItemClickListener(CinemaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Intent is built before the id check, so it goes unused when the row is ignored.
        Intent intent = new Intent(owner.getActivity(), CinemaDetailAct.class);

        // id -1 does nothing. Otherwise the id, not the position, indexes owner.cinemas, and the
        // Umeng event is sent after startActivity.
        if (id == -1) {
        } else {
            intent.putExtra("cinema", owner.cinemas.get((int) id));
            owner.startActivity(intent);
            MobclickAgent.onEvent(owner.getActivity(), "cinemalist_To_cinemadetail_id");
        }
    }
}
