/*
 * Wraps a GridView so it can be pulled to refresh. The base class builds the inner grid through
 * createRefreshableView, using the same layout attributes. The inner grid sends setEmptyView calls
 * out to this wrapper, and setEmptyViewInternal still reaches GridView's own empty-view handling.
 */
package com.velvinia.news.mobile.pull_refresh_library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.pull_refresh_library.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新的 GridView。布局里的 GridView 属性（列数、间距等）交给里面的 GridView。
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gv = new InternalGridView(context, attrs);
		// 不与外层控件同 id
		gv.setId(R.id.gridview);
		return gv;
	}

	/**
	 * 里面的 GridView：空视图由外层放置。
	 */
	class InternalGridView extends GridView implements EmptyViewMethodAccessor {

		InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Called on the inner grid, this goes to the outer wrapper's setEmptyView and not to
			// GridView's own version.
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
