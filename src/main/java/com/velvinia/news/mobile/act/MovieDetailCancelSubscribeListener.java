/*
 * Confirms a subscription from a two-button dialog on MovieDetailAct. It closes the dialog and
 * passes one-item lists to three push calls. It then turns push on in AppPrefs, saves the movie in
 * subscribeDao, refreshes the shown state, sends a subscribe request with the push user's id, and
 * logs FromShowList.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.view.TwoButtonDialog;

import java.util.ArrayList;
import java.util.List;

class MovieDetailCancelSubscribeListener implements OnClickListener {

    final MovieDetailAct activity;
    private final TwoButtonDialog dialog;

    MovieDetailCancelSubscribeListener(MovieDetailAct activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        final List<String> cancelList = new ArrayList<String>();
        cancelList.add("cancelPush");
        final List<String> receiveList = new ArrayList<String>();
        receiveList.add("receivePush");

        com.baidu.a.a.c_2.b(activity.getApplicationContext(), cancelList);
        com.baidu.a.a.c_2.a(activity.getApplicationContext(), receiveList);
        com.baidu.a.a.c_2.a(activity.getApplicationContext());
        AppPrefs.setPushEnabled(activity.getApplicationContext(), true);
        // The local save and refreshSubscribeState run before the server request, so the shown
        // state changes first.
        activity.subscribeDao.save(activity.movieId);
        activity.refreshSubscribeState();

        // getPushUser must return a user here, or getUserId throws after the local state has
        // already changed.
        activity.subscribeRequest.subscribe(activity.getApplicationContext(), App.getInstance()
                .getPushUser(activity.getApplicationContext()).getUserId(), activity.movieId);

        activity.eventTracker.logEvent("FromShowList");
    }

}
