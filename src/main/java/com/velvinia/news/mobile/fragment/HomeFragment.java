/*
 * Hosts the two movie pages in a ViewPager whose adapter creates HotMovieFragment at position 0
 * and ComingMovieFragment otherwise. Two radio tabs switch pages, and a header shows the selected
 * city and opens the city list. On each resume it posts handler message 2 and may offer a one-time
 * switch to the located city through a two-button dialog. onCityChanged reloads every child
 * MoviePageFragment that still has a view.
 */
package com.velvinia.news.mobile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.act.CityListAct;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.util.EventTracker;
import com.velvinia.news.mobile.view.TwoButtonDialog;

/**
 * 首页“电影”标签页：正在上映 / 即将上映两页（可点选也可滑动），左上角切换城市
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

	int currentPage;
	/** 由点击标签引起的翻页（统计用），TabPageListener 用后清掉 */
	boolean fromPress;
	RadioButton firstTab, secondTab;
	EventTracker tracker;
	ViewPager viewPager;
	FragmentPagerAdapter pagerAdapter;
	/**
	 * Selected city read once in onCreateView; offerLocatedCity compares the located city's id
	 * against it.
	 */
	City city;
	Dialog cityDialog;
	Handler handler = new FragmentHandler(this);
	private TextView cityView;
	/** 已提示切换过的定位城市，同一城市只问一次 */
	private String offeredCityId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_movie, container, false);
		tracker = new EventTracker(getActivity());
		city = App.getInstance().getSelectedCity(getActivity());
		cityView = (TextView) view.findViewById(R.id.tvwCurrentCity);
		cityView.setText(city.getTitle());
		view.findViewById(R.id.rltCurrentCity).setOnClickListener(this);
		firstTab = (RadioButton) view.findViewById(R.id.btnFilmShowing);
		secondTab = (RadioButton) view.findViewById(R.id.btnFilmUpcoming);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);

		viewPager = (ViewPager) view.findViewById(R.id.vprMovie);
		pagerAdapter = new MoviePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new TabPageListener(this));
		viewPager.setCurrentItem(currentPage);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从城市列表回来时城市可能变了
		handler.sendEmptyMessage(2);
		offerLocatedCity();
	}

	@Override
	public void onDestroyView() {
		// Closes a still-open city prompt before the view goes away, so the dialog is not left
		// showing over a destroyed view.
		if (cityDialog != null && cityDialog.isShowing()) {
			cityDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rltCurrentCity:
			startActivity(new Intent(getActivity(), CityListAct.class));
			break;
		case R.id.btnFilmShowing:
			// Set before setCurrentItem so it is already true when the page-change callback fires.
			fromPress = true;
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.btnFilmUpcoming:
			fromPress = true;
			viewPager.setCurrentItem(1, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 所选城市变了：更新城市名，两页重新加载
	 */
	void onCityChanged(City city) {
		cityView.setText(city.getTitle());
		// Only child pages whose view exists are reloaded, because load() touches loadingView and
		// other views created in onCreateView.
		for (Fragment page : getChildFragmentManager().getFragments()) {
			if (page instanceof MoviePageFragment && page.getView() != null) {
				((MoviePageFragment) page).load();
			}
		}
	}

	/**
	 * 切换到定位城市后重新加载
	 */
	void reload() {
		handler.sendEmptyMessage(2);
	}

	/**
	 * 定位到的城市与所选城市不同时，问一次是否切换
	 */
	private void offerLocatedCity() {
		City located = App.getInstance().getLocatedCity();
		// No prompt when there is no located city or id, when it equals the selected city, or when
		// that id was already offered; for example, selected "10" and located "20" prompts once,
		// and a later resume still locating "20" stays silent.
		if (located == null || located.getCityid() == null
				|| located.getCityid().equals(city.getCityid())
				|| located.getCityid().equals(offeredCityId)) {
			return;
		}
		// Recorded before the dialog shows, so the prompt is not repeated even if the user
		// cancels.
		offeredCityId = located.getCityid();
		TwoButtonDialog dialog = new TwoButtonDialog(getActivity(), R.style.dialog);
		dialog.setMessage("定位到您在" + located.getTitle() + "，是否切换到" + located.getTitle() + "？");
		dialog.setLeftText("取消");
		dialog.setRightText("切换");
		dialog.setLeftClickListener(new CancelClickListener(this));
		dialog.setRightClickListener(new ConfirmClickListener(this));
		cityDialog = dialog;
		cityDialog.show();
	}

	/**
	 * 两页：0 正在上映，1 即将上映
	 */
	static class MoviePagerAdapter extends FragmentPagerAdapter {

		MoviePagerAdapter(HomeFragment owner) {
			super(owner.getChildFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 yields ComingMovieFragment; FragmentPagerAdapter keeps
			// created pages in the child manager, so getItem runs only when a page is not already
			// there.
			return position == 0 ? new HotMovieFragment() : new ComingMovieFragment();
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
