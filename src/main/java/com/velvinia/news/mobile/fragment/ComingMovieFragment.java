/*
 * Supplies the upcoming-movies page of MoviePageFragment: layout frag_upcoming, list type 1, a
 * banner adapter, and the row, retry, close and banner-page listeners. Loading, list display and
 * banner paging stay in the base class. The nested adapter builds each page through the fragment's
 * bannerPage and attaches a click listener bound to the banner at the same wrapped index.
 */
package com.velvinia.news.mobile.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvinia.news.mobile.R;

/**
 * 电影标签页第二页：即将上映
 */
public class ComingMovieFragment extends MoviePageFragment {

	public ComingMovieFragment() {
		// The handler is created in the constructor, so it exists before the base class's
		// onResume, onPause and showBanners use it.
		handler = new BannerScrollHandler(this);
	}

	@Override
	int getLayoutId() {
		return R.layout.frag_upcoming;
	}

	@Override
	int getListType() {
		return 1;
	}

	@Override
	PagerAdapter newBannerSection() {
		return new BannerSection(this);
	}

	@Override
	void setListeners(ListView list, View retry, View close) {
		list.setOnItemClickListener(new MovieListItemClickListener(this));
		retry.setOnClickListener(new RetryRefreshClickListener(this));
		close.setOnClickListener(new HideBarClickListener(this));
		bannerPager.addOnPageChangeListener(new ViewPagerPageListener(this));
	}

	/**
	 * 广告轮播的页，点击打开广告网页
	 */
	static class BannerSection extends PagerAdapter {
		final ComingMovieFragment fragment;

		BannerSection(ComingMovieFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.bannerCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = fragment.bannerPage(container, position);
			page.setOnClickListener(new BannerListClickListener(this,
					fragment.banners.get(position % fragment.banners.size())));
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
