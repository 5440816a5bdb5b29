/*
 * On click, hides ComingMovieFragment's hideBar and resets the static StoragePaths.retryLimit to
 * 0. HideViewClickListener also writes this process-wide field.
 */
package com.velvinia.news.mobile.fragment;

import android.view.View;

import com.velvinia.news.mobile.config.StoragePaths;

class HideBarClickListener implements View.OnClickListener {
    final ComingMovieFragment owner;

    HideBarClickListener(ComingMovieFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        StoragePaths.retryLimit = 0;
        owner.hideBar.setVisibility(View.GONE);
    }
}
