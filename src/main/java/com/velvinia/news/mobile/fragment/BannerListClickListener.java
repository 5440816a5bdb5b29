/*
 * Opens HtmlAct for one banner in ComingMovieFragment, passing the URL under "url" and the Banner
 * under "banner", and records the banner's title through the fragment's tracker.
 */
package com.velvinia.news.mobile.fragment;

import android.content.Intent;
import android.view.View;

import com.velvinia.news.mobile.act.HtmlAct;
import com.velvinia.news.mobile.dao.Banner;

class BannerListClickListener implements View.OnClickListener {
    final ComingMovieFragment.BannerSection owner;
    private final Banner banner;

    BannerListClickListener(ComingMovieFragment.BannerSection owner, Banner banner) {
        this.owner = owner;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.fragment.getActivity(), HtmlAct.class);
        intent.putExtra("url", banner.getUrl());
        intent.putExtra("banner", banner);
        // Tracking runs before startActivity, so the title is recorded even if the start throws.
        owner.fragment.tracker.track(banner.getTitle());
        owner.fragment.startActivity(intent);
    }
}
