/*
 * Click listener that asks its owning ComingMovieFragment to refresh, always passing false; it
 * holds no state besides that owner reference.
 */
package com.velvinia.news.mobile.fragment;

import android.view.View;

class RetryRefreshClickListener implements View.OnClickListener {
    final ComingMovieFragment owner;

    RetryRefreshClickListener(ComingMovieFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // Same call as RefreshClickListener makes on HotMovieFragment.
        owner.refresh(false);
    }
}
