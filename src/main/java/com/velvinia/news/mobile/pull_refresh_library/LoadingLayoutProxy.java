package com.velvinia.news.mobile.pull_refresh_library;

import java.util.HashSet;
import java.util.Set;

import com.velvinia.news.mobile.pull_refresh_library.internal.LoadingLayout;

/**
 * The loading layouts of one pull-to-refresh view taken together (header, footer and any in-list
 * copies).
 */
public class LoadingLayoutProxy {

	private final Set<LoadingLayout> loadingLayouts = new HashSet<LoadingLayout>();

	LoadingLayoutProxy() {
	}

	/**
	 * Adds a layout; null is ignored.
	 */
	public void addLayout(LoadingLayout layout) {
		if (layout != null) {
			loadingLayouts.add(layout);
		}
	}
}
