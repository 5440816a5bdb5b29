/*
 * Supplies a vertical ScrollView to the pull-to-refresh base. It uses the scroll position to
 * decide whether a pull may start at the top or at the bottom.
 */
package com.velvinia.news.mobile.pull_refresh_library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.velvinia.news.mobile.R;

/**
 * 可下拉刷新的 ScrollView；布局里写在它里面的内容放进 ScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		// 不与外层控件同 id
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A pull from the start is allowed only at scroll offset 0.
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = refreshableView.getChildAt(0);
		if (child != null) {
			// Ready once the offset reaches content height minus viewport height. For example, a
			// 1500 px child in a 1000 px view needs 500 px; a child shorter than the view gives a
			// negative limit, so any offset counts.
			return refreshableView.getScrollY() >= child.getHeight() - refreshableView.getHeight();
		}
		// With no child there is no content end to reach, so a pull from the end is refused.
		return false;
	}
}
