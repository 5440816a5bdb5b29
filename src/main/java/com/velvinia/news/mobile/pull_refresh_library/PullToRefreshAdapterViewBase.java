/*
 * Adapts pull-to-refresh to an AbsListView. It fixes the direction to vertical, forwards the
 * adapter and the item-click and scroll listeners to the list, and places the empty view in the
 * wrapper FrameLayout that PullToRefreshBase builds around the list. isReadyForPullStart and
 * isReadyForPullEnd inspect the first or last visible child and the adapter. PullToRefreshBase's
 * touch handling consults them before it starts a pull.
 */
package com.velvinia.news.mobile.pull_refresh_library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.velvinia.news.mobile.pull_refresh_library.internal.EmptyViewMethodAccessor;

/**
 * 可刷新的 View 是列表类（AbsListView）时的基类：适配器、点击、滚动监听和空视图都交给列表。
 *
 * @param <T> 列表
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	/**
	 * The last empty view given. It is removed from the wrapper when a new one is set.
	 */
	private View emptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		// Always vertical, so PullToRefreshBase.init lays header, list and footer out top to
		// bottom.
		return PullToRefreshBase.Orientation.VERTICAL;
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(ListAdapter adapter) {
		((AdapterView<ListAdapter>) refreshableView).setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		refreshableView.setOnScrollListener(listener);
	}

	/**
	 * 列表为空时显示的 View，放在列表外面的 FrameLayout 里（列表上下拉时它不动）。
	 */
	public final void setEmptyView(View newEmptyView) {
		FrameLayout wrapper = getRefreshableViewWrapper();
		// Removes the previous empty view first, so the wrapper never holds two of them.
		if (emptyView != null) {
			wrapper.removeView(emptyView);
		}
		emptyView = newEmptyView;
		if (newEmptyView != null) {
			// Made clickable so taps on it are consumed instead of reaching the list behind it.
			newEmptyView.setClickable(true);
			ViewParent parent = newEmptyView.getParent();
			// A view may have only one parent: Android throws if addView receives a view that is
			// still attached. So any existing parent releases it first.
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(newEmptyView);
			}
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			// A width and height set by the caller replace MATCH_PARENT. Gravity stays CENTER
			// either way.
			ViewGroup.LayoutParams given = newEmptyView.getLayoutParams();
			if (given != null) {
				lp.width = given.width;
				lp.height = given.height;
			}
			wrapper.addView(newEmptyView, lp);
		}
		// Null is passed on too, which clears the list's empty view after the wrapper's copy was
		// removed.
		if (refreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(newEmptyView);
		} else {
			refreshableView.setEmptyView(newEmptyView);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		Adapter adapter = refreshableView.getAdapter();
		// With no adapter or no items, both ends count as ready, so an empty list can pull either
		// way.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// Positions 0 and 1 both qualify. For example, with first visible position 1 and child 0's
		// top at or below the top padding, the list counts as at its start.
		if (refreshableView.getFirstVisiblePosition() <= 1) {
			View first = refreshableView.getChildAt(0);
			if (first != null) {
				return first.getTop() >= refreshableView.getPaddingTop();
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		Adapter adapter = refreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int lastItemPosition = refreshableView.getCount() - 1;
		int lastVisiblePosition = refreshableView.getLastVisiblePosition();
		// Example: 20 items give lastItemPosition 19, so a last visible position of 18 or 19
		// qualifies. The child index is lastVisible minus firstVisible, e.g. 19 − 12 = 7.
		if (lastVisiblePosition >= lastItemPosition - 1) {
			View last = refreshableView.getChildAt(lastVisiblePosition - refreshableView.getFirstVisiblePosition());
			if (last != null) {
				// Ready only when that child's bottom sits within the list's height minus its
				// bottom padding.
				return last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
			}
		}
		return false;
	}
}
