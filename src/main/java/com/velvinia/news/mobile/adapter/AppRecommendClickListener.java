/*
 * Opens a recommended app's URL with a generic VIEW intent when its row is clicked, using the
 * adapter's context; an empty URL shows a short toast instead of launching anything.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.velvinia.news.mobile.dao.AppRecommend;
import com.velvinia.news.mobile.util.StringUtils;

class AppRecommendClickListener implements View.OnClickListener {
    final AppRecommendAdapter adapter;
    private final AppRecommend recommend;

    AppRecommendClickListener(AppRecommendAdapter adapter, AppRecommend recommend) {
        this.adapter = adapter;
        this.recommend = recommend;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // TextUtils.isEmpty covers both null and empty, so Uri.parse is only reached with a
        // non-empty URL.
        if (!TextUtils.isEmpty(recommend.getUrl())) {
            Uri content_url = Uri.parse(recommend.getUrl());
            intent.setData(content_url);
            adapter.context.startActivity(intent);
        } else {
            StringUtils.showShortToast(adapter.context, "数据异常");
        }
    }
}
