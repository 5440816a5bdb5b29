package com.velvinia.news.mobile.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.velvinia.news.mobile.pull_refresh_library.LoadingLayoutProxy;
import com.velvinia.news.mobile.pull_refresh_library.OverscrollHelper;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshAdapterViewBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.internal.EmptyViewMethodAccessor;
import com.velvinia.news.mobile.pull_refresh_library.internal.LoadingLayout;

/**
 * When the floating group option is on, the loading layouts also sit inside the list as a header
 * and footer, so they scroll with the rows.
 */
public class PullToRefreshFloatingGroupExpListView extends PullToRefreshAdapterViewBase<FloatingGroupExpandableListView> {

	private boolean floatingGroupEnabled;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;

	private FrameLayout footerContainer;

	public PullToRefreshFloatingGroupExpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}

	@Override
	protected FloatingGroupExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		return createListView(context, attrs);
	}

	@Override
	protected void handleStyledAttributes(TypedArray array) {
		super.handleStyledAttributes(array);
		floatingGroupEnabled = array.getBoolean(14, true);
		if (floatingGroupEnabled) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

			FrameLayout frame = new FrameLayout(getContext());
			headerLayout = createLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START, array);
			headerLayout.setVisibility(View.GONE);
			frame.addView(headerLayout, lp);
			// The header is added here, but the footer is added later in setAdapter. Passing false
			// keeps the header from being selected.
			refreshableView.addHeaderView(frame, null, false);

			footerContainer = new FrameLayout(getContext());
			footerLayout = createLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_END, array);
			footerLayout.setVisibility(View.GONE);
			footerContainer.addView(footerLayout, lp);

			// Scrolling while refreshing is turned on only when the styled array has no value at
			// this index, so an explicit value wins.
			if (!array.hasValue(13)) {
				setScrollingWhileRefreshingEnabled(true);
			}
		}
	}

	@Override
	protected void showRefreshingView(boolean doScroll) {
		final ListAdapter adapter = refreshableView.getAdapter();

		// If we're not showing the Refreshing view, or the list is empty, then
		// the header/footer views won't show so we use the normal method.
		if (!floatingGroupEnabled || !getShowViewWhileRefreshing() || null == adapter || adapter.isEmpty()) {
			super.showRefreshingView(doScroll);
			return;
		}

		// False stops the base class from scrolling; the scroll is done below so it lines up with
		// the in-list layout.
		super.showRefreshingView(false);

		LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
		final int selection, scrollToY;

		switch (getCurrentMode()) {
			// Manual refresh is handled like pulling from the end and uses the footer.
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				origLoadingView = getFooterLayout();
				listViewLoadingView = footerLayout;
				oppositeListViewLoadingView = headerLayout;
				// getCount() includes header and footer views, so the last position is the footer
				// container.
				selection = refreshableView.getCount() - 1;
				scrollToY = getScrollY() - getFooterSize();
				break;
			case PULL_FROM_START:
			default:
				origLoadingView = getHeaderLayout();
				listViewLoadingView = headerLayout;
				oppositeListViewLoadingView = footerLayout;
				selection = 0;
				scrollToY = getScrollY() + getHeaderSize();
				break;
		}

		// Hide our original Loading View
		origLoadingView.reset();
		origLoadingView.hideAllViews();

		// Make sure the opposite end is hidden
		oppositeListViewLoadingView.setVisibility(View.GONE);

		// Show the ListView Loading View and set it to refresh.
		listViewLoadingView.setVisibility(View.VISIBLE);
		listViewLoadingView.refreshing();

		if (doScroll) {
			// We need to disable the automatic visibility changes for now
			disableLoadingLayoutVisibilityChanges();

			// We scroll slightly so that the ListView's header/footer is at the
			// same Y position as our normal header/footer
			setHeaderScroll(scrollToY);

			// Make sure the ListView is scrolled to show the loading
			// header/footer
			refreshableView.setSelection(selection);

			// Smooth scroll as normal
			smoothScrollTo(0);
		}
	}

	@Override
	protected LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// The in-list layouts are added so that label and icon changes reach them too, but only
		// for the ends the current mode shows.
		LoadingLayoutProxy proxy = super.getLoadingLayoutProxy(includeStart, includeEnd);

		if (floatingGroupEnabled) {
			final Mode mode = getMode();

			if (includeStart && mode.showHeaderLoadingLayout()) {
				proxy.addLayout(headerLayout);
			}
			if (includeEnd && mode.showFooterLoadingLayout()) {
				proxy.addLayout(footerLayout);
			}
		}

		return proxy;
	}

	protected FloatingGroupExpandableListView createListViewInstance(Context context, AttributeSet attrs) {
		// Only API 9 and later get the subclass that overrides overScrollBy.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return new FloatingGroupListViewApi9(context, attrs);
		} else {
			return new FloatingGroupListView(context, attrs);
		}
	}

	protected FloatingGroupExpandableListView createListView(Context context, AttributeSet attrs) {
		final FloatingGroupExpandableListView lv = createListViewInstance(context, attrs);

		// Gives the list the platform's standard list id.
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected void resetHeader() {
		if (!floatingGroupEnabled) {
			super.resetHeader();
			return;
		}

		LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		int selection, scrollToHeight;
		boolean scroll;

		switch (this.getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				originalLoadingLayout = getFooterLayout();
				listViewLoadingLayout = footerLayout;
				selection = refreshableView.getCount() - 1;
				scrollToHeight = getFooterSize();
				// Scroll back only when the list is within one row of that end; otherwise
				// restoring the header scroll would make the content jump.
				scroll = Math.abs(refreshableView.getLastVisiblePosition() - selection) <= 1;
				break;
			case PULL_FROM_START:
			default:
				originalLoadingLayout = getHeaderLayout();
				listViewLoadingLayout = headerLayout;
				selection = 0;
				scrollToHeight = -getHeaderSize();
				scroll = Math.abs(refreshableView.getFirstVisiblePosition() - selection) <= 1;
				break;
		}

		// If the ListView header loading layout is showing, then we need to
		// flip so that the original one is showing instead
		if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {

			// Set our Original View to Visible
			originalLoadingLayout.showInvisibleViews();

			// Hide the ListView Header/Footer
			listViewLoadingLayout.setVisibility(View.GONE);

			/**
			 * Scroll so the View is at the same Y as the ListView
			 * header/footer, but only scroll if: we've pulled to refresh, it's
			 * positioned correctly
			 */
			if (scroll && getState() != PullToRefreshBase.State.MANUAL_REFRESHING) {
				refreshableView.setSelection(selection);
				setHeaderScroll(scrollToHeight);
			}
		}

		// Finally, call up to super
		super.resetHeader();
	}

	/**
	 * List used inside the wrapper. Implementing EmptyViewMethodAccessor lets the wrapper, not the
	 * list, place the empty view.
	 */
	protected class FloatingGroupListView extends FloatingGroupExpandableListView implements EmptyViewMethodAccessor {
		private boolean footerViewAdded = false;

		public FloatingGroupListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// Swallows IndexOutOfBoundsException so that drawing doesn't crash
			try {
				super.dispatchDraw(canvas);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Swallows IndexOutOfBoundsException so that touch handling doesn't crash
			try {
				return super.dispatchTouchEvent(ev);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			// Add the Footer View at the last possible moment
			if (null != footerContainer && !footerViewAdded) {
				addFooterView(footerContainer, null, false);
				// The flag makes sure the footer is added only once, even if setAdapter is called
				// again.
				footerViewAdded = true;
			}
			super.setAdapter(adapter);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Goes through the outer view so the empty view is placed outside the list.
			PullToRefreshFloatingGroupExpListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// This is how the outer view reaches the list's own empty-view handling, which avoids
			// looping back through setEmptyView.
			super.setEmptyView(emptyView);
		}

	}

	@TargetApi(9)
	final class FloatingGroupListViewApi9 extends FloatingGroupListView {

		public FloatingGroupListViewApi9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
				int maxOverScrollY, boolean isTouchEvent) {

			// Super runs first and its result is returned unchanged; the helper is only told about
			// the over-scroll.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
					maxOverScrollY, isTouchEvent);

			// Lets the pull-to-refresh view react to the list's over-scroll
			OverscrollHelper.overScrollBy(PullToRefreshFloatingGroupExpListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}

	}

}
