/*
 * Each click calls HotMovieFragment.refresh(false), and this listener does nothing else.
 */
package com.velvinia.news.mobile.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final HotMovieFragment owner;

    RefreshClickListener(HotMovieFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.refresh(false);
    }
}
