// Stand-in for the Universal-Image-Loader PauseOnScrollListener under its obfuscated name
// com.e.a.b.f.c: the served UIL 1.9.5 class on the shared ImageLoader.
package com.e.a.b.f;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 滚动时暂停加载（UIL PauseOnScrollListener）。
 */
public class c extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

	public c(com.e.a.b.d_2 loader, boolean pauseOnScroll, boolean pauseOnFling,
			AbsListView.OnScrollListener customListener) {
		super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, customListener);
	}
}
