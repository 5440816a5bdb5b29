/*
 * Retries a failed movie detail load by hiding the error view, showing the loading view, then
 * calling loadMovieDetail.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * 影片详情的错误页点击重试：隐藏错误页，显示加载中，重新加载详情。
 */
class RetryClickListener2 implements View.OnClickListener {

	final MovieDetailAct activity;

	RetryClickListener2(MovieDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.netErrorLayout.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.loadMovieDetail();
	}
}
