/*
 * Shows MovieCinemaAct's top group once the cinema list has scrolled past its first two rows, and
 * hides it otherwise. Scroll-state changes are ignored.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class CinemaScrollListener implements OnScrollListener {

    final MovieCinemaAct activity;

    CinemaScrollListener(MovieCinemaAct activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // For example, firstVisibleItem 2 shows the group and 1 hides it. INVISIBLE keeps the
        // group's layout space, unlike GONE.
        if (firstVisibleItem >= 2) {
            activity.topGroup.setVisibility(View.VISIBLE);
        } else {
            activity.topGroup.setVisibility(View.INVISIBLE);
        }

    }

}
