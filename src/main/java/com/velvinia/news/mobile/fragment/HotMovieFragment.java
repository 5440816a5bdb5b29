/*
 * Supplies the now-showing page of MoviePageFragment: layout frag_showing, list type 0, its own
 * banner adapter and listeners, and an auto-scroll handler created at construction. Loading, list
 * and banner display stay in the base class. The nested adapter only wraps bannerPage and attaches
 * a click listener for the banner at the wrapped index.
 */
package com.velvinia.news.mobile.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvinia.news.mobile.R;

/**
 * 电影标签页第一页：正在上映
 */
public class HotMovieFragment extends MoviePageFragment {

	public HotMovieFragment() {
		handler = new BannerAutoScrollHandler(this);
	}

	@Override
	int getLayoutId() {
		return R.layout.frag_showing;
	}

	@Override
	int getListType() {
		return 0;
	}

	@Override
	PagerAdapter newBannerSection() {
		return new BannerSection(this);
	}

	@Override
	void setListeners(ListView list, View retry, View close) {
		list.setOnItemClickListener(new MovieItemClickListener(this));
		retry.setOnClickListener(new RefreshClickListener(this));
		close.setOnClickListener(new HideViewClickListener(this));
		bannerPager.addOnPageChangeListener(new BannerPageChangeListener(this));
	}

	/**
	 * 广告轮播的页，点击打开广告网页
	 */
	static class BannerSection extends PagerAdapter {
		final HotMovieFragment fragment;

		BannerSection(HotMovieFragment fragment) {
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
			// Uses the same position % size wrap as bannerPage, so the click target matches the
			// shown image; with 3 banners, position 7 gives banner 1.
			page.setOnClickListener(new BannerClickListener(this,
					fragment.banners.get(position % fragment.banners.size())));
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
