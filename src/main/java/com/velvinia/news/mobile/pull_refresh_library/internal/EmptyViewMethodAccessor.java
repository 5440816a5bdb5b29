package com.velvinia.news.mobile.pull_refresh_library.internal;

import android.view.View;

/**
 * Implemented by a refreshable view whose empty view is placed by the pull-to-refresh wrapper:
 * setEmptyView goes to the wrapper, setEmptyViewInternal to the view's own empty-view handling.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the view's own (super) setEmptyView.
	 */
	void setEmptyViewInternal(View emptyView);

	/**
	 * Hands the empty view to the pull-to-refresh wrapper.
	 */
	void setEmptyView(View emptyView);
}
