package com.velvinia.news.mobile.pull_refresh_library;

/**
 * Over-scroll of a refreshable view. The views here show no elastic over-scroll, so a list's
 * over-scroll leaves the pull-to-refresh state as it is.
 */
public final class OverscrollHelper {

	private OverscrollHelper() {
	}

	/**
	 * Told by a refreshable view's overScrollBy.
	 */
	public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
			boolean isTouchEvent) {
	}
}
