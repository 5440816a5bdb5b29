package com.velvinia.news.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshAdapterViewBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;

/**
 * 可下拉刷新的分组列表（城市列表）。里面的 PinnedHeaderListView 顶上有一个列表头视图，
 * 字母条跳转时的位置把它算进去了。
 */
public class PullToRefreshPinnedHeaderListView extends PullToRefreshAdapterViewBase<PinnedHeaderListView> {

	public PullToRefreshPinnedHeaderListView(Context context) {
		super(context);
	}

	public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}

	@Override
	protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
		PinnedHeaderListView listView = new PinnedHeaderListView(context, attrs);
		listView.setId(android.R.id.list);
		listView.addHeaderView(new FrameLayout(context), null, false);
		return listView;
	}
}
