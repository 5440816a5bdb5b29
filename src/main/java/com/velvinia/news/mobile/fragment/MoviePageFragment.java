/*
 * Base for the two movie pages: it builds a pull-to-refresh list with a banner header and observes
 * MovieListLoader for movies and BannerLoader for banners. load() and refresh() both ask the
 * loaders for the selected city and get their answers through update(). update() swaps in a new
 * adapter on success, shows the error panel only when no movies are held, and otherwise shows a
 * toast. Subclasses supply the layout, list type, banner adapter and listeners, and set handler in
 * their constructors; onResume, onPause and showBanners drive it with message 1 for timed banner
 * paging.
 */
package com.velvinia.news.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.act.MovieDetailAct;
import com.velvinia.news.mobile.adapter.MovieListAdapter;
import com.velvinia.news.mobile.config.StoragePaths;
import com.velvinia.news.mobile.dao.Banner;
import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.loader.BannerLoader;
import com.velvinia.news.mobile.loader.MovieListLoader;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;
import com.velvinia.news.mobile.util.EventTracker;
import com.velvinia.news.mobile.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 电影标签页的一页（正在上映 HotMovieFragment / 即将上映 ComingMovieFragment）：顶部广告轮播和电影列表。
 * 列表先读缓存（MovieListLoader），下拉刷新、出错后重试走网络。
 */
abstract class MoviePageFragment extends Fragment implements Observer,
		PullToRefreshBase.OnRefreshListener<ListView> {

	EventTracker tracker;
	ViewPager bannerPager;
	/** 广告区，关闭后本进程内不再显示 */
	View hideBar;
	/**
	 * Replaced, not mutated, on each successful load; newAdapter wraps the current list, so a new
	 * adapter is set whenever it changes.
	 */
	List<Movie> movies = new ArrayList<Movie>();
	/** 自动轮播，消息 1 每 5 秒翻一页 */
	Handler handler;
	/**
	 * Starts empty and is replaced by showBanners; bannerPage and onBannerPageSelected take
	 * position % size, so they need at least one banner.
	 */
	List<Banner> banners = new ArrayList<Banner>();

	private MovieListLoader loader;
	private BannerLoader bannerLoader;
	private PullToRefreshListView listView;
	private View loadingView;
	private View errorView;
	private ImageView errorLogo;
	private TextView errorNotice;
	private LinearLayout dotsView;
	private DisplayImageOptions bannerOptions;

	/** frag_showing 或 frag_upcoming */
	abstract int getLayoutId();

	/** 0 正在上映，1 即将上映 */
	abstract int getListType();

	abstract PagerAdapter newBannerSection();

	/** 点击行、重试、关闭广告、广告翻页的监听 */
	abstract void setListeners(ListView list, View retry, View close);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		tracker = new EventTracker(getActivity());
		loader = new MovieListLoader();
		// Both observers are registered per view and removed in onDestroyView.
		loader.addObserver(this);
		bannerLoader = new BannerLoader();
		bannerLoader.addObserver(this);
		bannerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.list_defaultposter)
				.showImageForEmptyUri(R.drawable.list_defaultposter).showImageOnFail(R.drawable.list_defaultposter).cacheInMemory(true).cacheOnDisk(true).build();

		listView = (PullToRefreshListView) view.findViewById(R.id.ptrMovie);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setVisibility(View.GONE);
		loadingView = view.findViewById(R.id.ileLoading);
		errorView = view.findViewById(R.id.ileNetError);
		errorLogo = (ImageView) view.findViewById(R.id.ivwErrorLogo);
		errorNotice = (TextView) view.findViewById(R.id.tvwNetErrorNotice);

		// 广告区放在列表头里，外包一层，隐藏后不再占位
		LinearLayout header = new LinearLayout(getActivity());
		hideBar = inflater.inflate(R.layout.banner_view, header, false);
		hideBar.setVisibility(View.GONE);
		header.addView(hideBar);
		bannerPager = (ViewPager) hideBar.findViewById(R.id.vprBanner);
		dotsView = (LinearLayout) hideBar.findViewById(R.id.lltSmallDots);
		ListView list = listView.getRefreshableView();
		// The header is added before setAdapter, the order older ListView versions require.
		list.addHeaderView(header);
		listView.setAdapter(newAdapter());
		setListeners(list, errorView, hideBar.findViewById(R.id.ivCloseBanner));

		load();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the 5-second timer only for a visible banner area with more than one banner;
		// removeMessages first keeps at most one message pending.
		if (hideBar.getVisibility() == View.VISIBLE && banners.size() > 1) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 5000L);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeMessages(1);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering here stops later loader results from reaching update() for this view.
		loader.deleteObserver(this);
		bannerLoader.deleteObserver(this);
	}

	/**
	 * 所选城市的列表（先读缓存）和广告
	 */
	void load() {
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		String cityId = App.getInstance().getSelectedCity(getActivity()).getCityid();
		if (getListType() == 0) {
			loader.loadMovies(getActivity(), cityId);
		} else {
			loader.loadUpcomingMovies(getActivity(), cityId);
		}
		// Banners are requested only when StoragePaths.retryLimit is 1, and showBanners checks the
		// same value again.
		if (StoragePaths.retryLimit == 1) {
			bannerLoader.loadBanner(getActivity(), "");
		}
	}

	/**
	 * 从网络重新取列表和广告；pulled 为下拉刷新时不显示加载页
	 */
	void refresh(boolean pulled) {
		// With pulled true the loading page stays hidden and errorView keeps its current state.
		if (!pulled) {
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
		}
		String cityId = App.getInstance().getSelectedCity(getActivity()).getCityid();
		if (getListType() == 0) {
			loader.requestShowingMovies(getActivity(), cityId);
		} else {
			loader.requestUpcomingMovies(getActivity(), cityId);
		}
		if (StoragePaths.retryLimit == 1) {
			bannerLoader.requestBanner(getActivity(), "");
		}
	}

	/**
	 * 打开影片详情
	 */
	void showMovie(Movie movie, boolean isShowing) {
		Intent intent = new Intent(getActivity(), MovieDetailAct.class);
		// movieId is sent as a string, and the city id is read again here, so it reflects the
		// current selection.
		intent.putExtra("movieid", String.valueOf(movie.getMovieId()));
		intent.putExtra("moviename", movie.getTitle());
		intent.putExtra("cityid", App.getInstance().getSelectedCity(getActivity()).getCityid());
		intent.putExtra("isShowing", isShowing);
		startActivity(intent);
	}

	/**
	 * 广告翻页时更新小圆点
	 */
	void onBannerPageSelected(int position) {
		// Uses the same wrap as bannerPage: with 4 banners and position 1001, current is 1001 % 4
		// = 1, so dot 1 is highlighted and the rest are normal.
		int current = position % banners.size();
		for (int i = 0; i < dotsView.getChildCount(); i++) {
			dotsView.getChildAt(i).setBackgroundResource(i == current
					? R.drawable.tuijian_icon_lunbo_pressed : R.drawable.tuijian_icon_lunbo_normal);
		}
	}

	/**
	 * 广告的一页（item_banner_vpr），循环取 position % 条数
	 */
	View bannerPage(ViewGroup container, int position) {
		View page = LayoutInflater.from(getActivity()).inflate(R.layout.item_banner_vpr, container, false);
		Banner banner = banners.get(position % banners.size());
		ImageLoader.getInstance().displayImage(banner.getImg(), (ImageView) page.findViewById(R.id.ivBanner), bannerOptions);
		container.addView(page);
		return page;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh(true);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (getActivity() == null) {
			return;
		}
		if (observable == loader) {
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			loadingView.setVisibility(View.GONE);
			// Success needs state 1 and a non-null list; an empty list still counts and replaces
			// movies.
			if (loader.getState() == 1 && loader.getMovies().getMovies() != null) {
				movies = loader.getMovies().getMovies();
				listView.setAdapter(newAdapter());
				listView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
			} else if (movies.isEmpty()) {
				// A failure with nothing loaded yet shows the full error panel: state -2 picks the
				// network-error image and text, and any other failing state picks the timeout
				// ones.
				listView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
				if (loader.getState() == -2) {
					errorLogo.setImageResource(R.drawable.network_error);
					errorNotice.setText(R.string.netErrorNotice);
				} else {
					errorLogo.setImageResource(R.drawable.errorface);
					errorNotice.setText(R.string.msg_net_timeout);
				}
			} else {
				// A failure with movies already shown keeps them and only toasts the same -2 or
				// other choice, followed by pls_try_later.
				ToastUtil.show(getActivity(), getString(loader.getState() == -2
						? R.string.netErrorNotice : R.string.msg_net_timeout)
						+ "，" + getString(R.string.pls_try_later));
			}
		} else if (observable == bannerLoader && bannerLoader.getState() == 1) {
			showBanners(bannerLoader.getBanner().getData());
		}
	}

	private MovieListAdapter newAdapter() {
		MovieListAdapter adapter = new MovieListAdapter(movies, getActivity());
		adapter.setListType(getListType());
		return adapter;
	}

	private void showBanners(List<Banner> data) {
		if (data == null || data.isEmpty() || StoragePaths.retryLimit != 1) {
			return;
		}
		banners = data;
		hideBar.setVisibility(View.VISIBLE);
		dotsView.removeAllViews();
		// Dot size is 6 dp in pixels; at density 2.0 each dot is 12 px, with 6 px margins on both
		// sides.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < banners.size(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			dotsView.addView(dot, lp);
		}
		// A new adapter puts the pager back at position 0, which matches the
		// onBannerPageSelected(0) call that follows.
		bannerPager.setAdapter(newBannerSection());
		onBannerPageSelected(0);
		handler.removeMessages(1);
		if (banners.size() > 1) {
			handler.sendEmptyMessageDelayed(1, 5000L);
		}
	}

	/**
	 * 广告页数：多于一条时循环（position % 条数），自动翻页总能到 current + 1
	 */
	int bannerCount() {
		// With 3 banners the count is Integer.MAX_VALUE and pages cycle 0, 1, 2, 0 and so on; with
		// one banner the count is 1 and no timer is queued; with none the pager is empty.
		return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
	}
}
