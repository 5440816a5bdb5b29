package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.adapter.CinemaAdapter2;
import com.velvinia.news.mobile.dao.Cinema;

class CollectionRemoveListener implements CinemaAdapter2.OnItemRemoveListener{
    final CollectionAct activity;

    CollectionRemoveListener(CollectionAct act){
        this.activity = act;
    }

    @Override
    public void onRemove(View view, int position) {
        // Adapter and list lose the same index so they stay aligned. The cinema is then marked not
        // collected, removed from the collect store, and saved that way to cinemaCacheDao.
        if (activity.cinemas.size() != 0 && position < activity.cinemas.size() && position >= 0) {
            activity.adapter.remove(position);
            Cinema c = activity.cinemas.remove(position);
            c.setIsCollect("0");
            activity.collectDao.deleteCollect(String.valueOf(c.getCinemaid()));
            activity.cinemaCacheDao.updateByCinemaId(String.valueOf(c.getCinemaid()),c);
        }
        // The list is always redrawn from the database, even when nothing was removed.
        activity.refreshList(activity.collectDao.getCollects());
    }
}
