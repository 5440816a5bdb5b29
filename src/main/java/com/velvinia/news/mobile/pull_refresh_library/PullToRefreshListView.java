/*
 * Pull-to-refresh ListView that, when list extras are on, builds two extra LoadingLayouts from the
 * styled attributes. The header copy goes inside a FrameLayout as a non-selectable list header;
 * the footer copy waits in listFooterFrame until the inner list's setAdapter adds it. During a
 * refresh with a non-empty adapter, showRefreshingView shows the in-list copy for the current end
 * and hides the outer ones. resetHeader hides both copies again, and getLoadingLayoutProxy
 * includes them so label changes reach them too. The footer is added only by a setAdapter call
 * made after listFooterFrame exists.
 */
package com.velvinia.news.mobile.pull_refresh_library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.pull_refresh_library.internal.EmptyViewMethodAccessor;
import com.velvinia.news.mobile.pull_refresh_library.internal.LoadingLayout;

/**
 * 可下拉刷新的 ListView。布局里的 ListView 属性（divider 等）交给里面的 ListView。
 * 默认（ptrListViewExtrasEnabled）列表自带一份头部和底部（列表的第一个头视图和最后一个尾视图），
 * 刷新时在列表里显示进度，随列表滚动。
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	/**
	 * Read from ptrListViewExtrasEnabled, default true. When it is false the three layout fields
	 * stay null, and every use of them is guarded by this flag or a null check.
	 */
	private boolean listViewExtrasEnabled;
	private LoadingLayout listHeaderLayout;
	private LoadingLayout listFooterLayout;
	/**
	 * Holds the footer LoadingLayout until InternalListView.setAdapter adds it to the list; it is
	 * null when extras are off.
	 */
	private FrameLayout listFooterFrame;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		// 不与外层控件同 id
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected void handleStyledAttributes(TypedArray a) {
		super.handleStyledAttributes(a);
		listViewExtrasEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);
		if (listViewExtrasEnabled) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

			FrameLayout frame = new FrameLayout(getContext());
			listHeaderLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
			frame.addView(listHeaderLayout, lp);
			// isSelectable false keeps the header frame from being selected or clicked like a data
			// row.
			refreshableView.addHeaderView(frame, null, false);

			// 尾视图在 setAdapter 时才加
			listFooterFrame = new FrameLayout(getContext());
			listFooterLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
			listFooterFrame.addView(listFooterLayout, lp);

			// Scrolling while refreshing is switched on only when the layout did not set the
			// attribute, so an explicit false in XML still wins.
			if (!a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
				setScrollingWhileRefreshingEnabled(true);
			}
		}
	}

	/**
	 * 列表不空时在列表里显示进度（并滚到那一端），否则用外面的头部/底部。
	 */
	@Override
	protected void showRefreshingView(boolean doScroll) {
		ListAdapter adapter = refreshableView.getAdapter();
		// Falls back to the outer layouts when extras are off, when the base is set not to show a
		// view while refreshing, or when there are no rows to scroll to.
		if (!listViewExtrasEnabled || !getShowViewWhileRefreshing() || adapter == null || adapter.isEmpty()) {
			super.showRefreshingView(doScroll);
			return;
		}
		LoadingLayout inList;
		LoadingLayout other;
		int selection;
		// A refresh from the end, or a manual one, uses the footer and selects the last position.
		// getCount includes the header and footer, so 10 rows give a count of 12 and a selection
		// of 11, which is the footer frame.
		if (getCurrentMode() == Mode.PULL_FROM_END || getCurrentMode() == Mode.MANUAL_REFRESH_ONLY) {
			inList = listFooterLayout;
			other = listHeaderLayout;
			selection = refreshableView.getCount() - 1;
		} else {
			inList = listHeaderLayout;
			other = listFooterLayout;
			selection = 0;
		}
		// 外面那份（下拉时露出的）收起，换成列表里的
		getHeaderLayout().setVisibility(View.GONE);
		getFooterLayout().setVisibility(View.GONE);
		// Only one end of the list shows progress; the opposite in-list copy is hidden.
		other.setVisibility(View.GONE);
		inList.setVisibility(View.VISIBLE);
		inList.refreshing();
		if (doScroll) {
			refreshableView.setSelection(selection);
		}
		// Passes false because any scrolling this call needs was already done by setSelection
		// above.
		super.showRefreshingView(false);
	}

	@Override
	protected void resetHeader() {
		// Both in-list copies return to the pull label and are hidden until the next
		// showRefreshingView makes one visible.
		if (listViewExtrasEnabled) {
			listHeaderLayout.reset();
			listFooterLayout.reset();
			listHeaderLayout.setVisibility(View.GONE);
			listFooterLayout.setVisibility(View.GONE);
		}
		super.resetHeader();
	}

	@Override
	protected LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = super.getLoadingLayoutProxy(includeStart, includeEnd);
		if (listViewExtrasEnabled) {
			// Each in-list copy joins the proxy only if the current mode shows that end.
			if (includeStart && getMode().showHeaderLoadingLayout()) {
				proxy.addLayout(listHeaderLayout);
			}
			if (includeEnd && getMode().showFooterLoadingLayout()) {
				proxy.addLayout(listFooterLayout);
			}
		}
		return proxy;
	}

	/**
	 * 里面的 ListView：空视图由外层放置。
	 */
	protected class InternalListView extends ListView implements EmptyViewMethodAccessor {

		/**
		 * Stops listFooterFrame from being added a second time when setAdapter is called again.
		 */
		private boolean footerAdded;

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			if (listFooterFrame != null && !footerAdded) {
				addFooterView(listFooterFrame, null, false);
				footerAdded = true;
			}
			super.setAdapter(adapter);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Redirected to the outer wrapper, as in the grid version; setEmptyViewInternal
			// reaches ListView's own handling.
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
