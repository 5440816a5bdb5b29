/*
 * Opens HtmlAct for one banner in HotMovieFragment, passing the banner's URL under "url" and the
 * Banner itself under "banner". It then records the banner's title through the fragment's tracker.
 */
package com.velvinia.news.mobile.fragment;

import android.content.Intent;
import android.view.View;

import com.velvinia.news.mobile.act.HtmlAct;
import com.velvinia.news.mobile.dao.Banner;

class BannerClickListener implements View.OnClickListener {
    final HotMovieFragment.BannerSection owner;
    private final Banner banner;

    BannerClickListener(HotMovieFragment.BannerSection owner, Banner banner) {
        this.owner = owner;
        this.banner = banner;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.fragment.getActivity(), HtmlAct.class);
        intent.putExtra("url", banner.getUrl());
        intent.putExtra("banner", banner);
        owner.fragment.startActivity(intent);

        // Tracking runs after startActivity, the reverse of the order in BannerListClickListener.
        owner.fragment.tracker.track(banner.getTitle());
    }
}
