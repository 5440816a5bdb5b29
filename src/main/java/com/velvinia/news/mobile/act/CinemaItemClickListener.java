package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * Opens CinemaDetailAct for the tapped cinema and passes movieId along with it.
 */
class CinemaItemClickListener implements OnItemClickListener {

    final MovieCinemaAct activity;

    CinemaItemClickListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view,
                            int position, long id) {
        activity.hideSoftInput();
        // 影院详情
        Intent intent = new Intent(activity, CinemaDetailAct.class);
        // Indexes cinemas by id, not position, so the adapter ids must be list indexes; rows
        // with id -1 open nothing.
        if (id != -1) {
            intent.putExtra("cinema", activity.cinemas.get((int) id));
            intent.putExtra("movieid", activity.movieId);
            activity.startActivity(intent);
        }
    }

}
