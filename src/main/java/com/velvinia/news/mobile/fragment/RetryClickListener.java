/*
 * On retry, hides CinemaFragment's error view and shows loadingLayout before calling loadData.
 */
package com.velvinia.news.mobile.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CinemaFragment owner;

    RetryClickListener(CinemaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.errorView.setVisibility(View.GONE);
        // While loadingLayout is visible, LocationHandler ignores its messages, until the layout
        // is hidden again.
        owner.loadingLayout.setVisibility(View.VISIBLE);

        owner.loadData();
    }
}
