/*
 * Fragment that shows the cinemas of the selected city. On resume it either starts again from
 * scratch or only requeries. It locates the device through its own LocationService, then asks a
 * CinemaListLoader for cinemas and lists them from the local CinemaDao table, applying the chosen
 * zone, sort and seat filters. Both services report through the one Observer update method, which
 * branches on which object notified and on its state code (1, 2, -1, -2). The filter settings live
 * in fields shared by two copies of the filter bar, a list header and a floating bar above the
 * list, and the methods that change them keep both copies in step.
 */
package com.velvinia.news.mobile.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.act.CinemaSearchAct;
import com.velvinia.news.mobile.act.CityListAct;
import com.velvinia.news.mobile.act.MapCinemasAct;
import com.velvinia.news.mobile.adapter.CinemaAdapter;
import com.velvinia.news.mobile.adapter.CinemaFilterAdapter;
import com.velvinia.news.mobile.cinema.CinemaDao;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.ECinema;
import com.velvinia.news.mobile.loader.CinemaListLoader;
import com.velvinia.news.mobile.loader.LocationService;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;
import com.velvinia.news.mobile.util.EventTracker;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 首页“影院”标签页：定位后列出所选城市的影院（收藏的在前，由近及远），按区域筛选、排序、只看可选座，
 * 搜索、地图、下拉刷新、底部重新定位
 */
public class CinemaFragment extends Fragment implements View.OnClickListener, Observer,
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Created on the first showFilterPopup call and reused after that; until then it is null,
	 * which dismissFilterPopup and handleTouch both check for.
	 */
	PopupWindow popupWindow;
	/** 弹出的筛选：0 区域，1 排序 */
	int filterType = -1;
	/** 所选区域的 cityid，为空时不限区域 */
	String cityId = "";
	/** 列表头里的筛选条（cityView、sortView、syncBox）和浮在上面的一份（cityLabel、sortLabel、syncBoxAlt） */
	TextView cityView, cityLabel, sortView, sortLabel;
	/**
	 * Zone records from the last cinema result that was not empty; showCinemas refills this list
	 * together with zoneNames.
	 */
	List<City> cities = new ArrayList<City>();
	/** 0 默认（收藏在前，由近及远），1 价格最低 */
	int sortType;
	/**
	 * The header checkbox and its floating twin; resetFilters clears both, and each one has its
	 * own click listener.
	 */
	CheckBox syncBox, syncBoxAlt;
	/** 只看可选座 */
	boolean syncChecked;
	/**
	 * cinemaAdapter holds this same list object, so it is always cleared and refilled in place,
	 * never replaced, and each change is followed by notifyDataSetChanged.
	 */
	List<Cinema> cinemas = new ArrayList<Cinema>();
	/** 浮动的筛选条，列表滚过筛选头后显示 */
	View backToTop;
	View errorView, loadingLayout;
	/** 重新定位或下拉刷新中：定位后从网络取影院 */
	boolean locating;
	TextView locationText;
	LocationService locationService;
	/**
	 * Receives message 1 from the bottom relocate button and message 3 from pull-to-refresh;
	 * LocationHandler decides what each one does.
	 */
	Handler handler = new LocationHandler(this);

	private EventTracker tracker;
	private CinemaListLoader cinemaLoader;
	private CinemaDao cinemaDao;
	private City currentCity;
	private TextView cityNameView;
	private PullToRefreshListView listView;
	private CinemaAdapter cinemaAdapter;
	private CinemaFilterAdapter filterAdapter;
	/**
	 * Backing list of the popup adapter; showFilterPopup copies zoneNames or sortNames into it
	 * each time the popup opens.
	 */
	private List<String> filterItems = new ArrayList<String>();
	private List<String> zoneNames = new ArrayList<String>();
	private List<String> sortNames = new ArrayList<String>();
	private ImageView errorLogo;
	private TextView errorNotice, errorDesc;
	private View zoneTab, sortTab, seatTab, zoneTabAlt, sortTabAlt;
	private ImageView zoneArrow, sortArrow, zoneArrowAlt, sortArrowAlt;
	private View splitter1, splitter2, splitter1Alt, splitter2Alt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = new EventTracker(getActivity());
		cinemaDao = new CinemaDao(getActivity());
		cinemaLoader = new CinemaListLoader(getActivity());
		// Registered here, before any request can start, and removed again in onDestroy.
		cinemaLoader.addObserver(this);
		// 本页自己的定位：定位后直接取影院，不再查定位城市
		locationService = new LocationService();
		locationService.pendingLocate = true;
		locationService.addObserver(this);
		// The order matters: index 0 is the default sort and index 1 is cheapest first, which
		// match the sortType values that updateList checks.
		sortNames.add(getString(R.string.sort_default));
		sortNames.add(getString(R.string.sort_cheapest));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_cinema, container, false);

		cityNameView = (TextView) view.findViewById(R.id.tvwCurrentCity);
		view.findViewById(R.id.rltCurrentCity).setOnClickListener(this);
		view.findViewById(R.id.btnChangeView).setOnClickListener(this);
		view.findViewById(R.id.btnRefreshBottom).setOnClickListener(this);
		locationText = (TextView) view.findViewById(R.id.tvwAddress);
		locationText.setText("当前位置：" + getString(R.string.gps_finding));
		loadingLayout = view.findViewById(R.id.ileLoading);
		errorView = view.findViewById(R.id.ileNetError);
		errorView.setOnClickListener(new RetryClickListener(this));
		errorLogo = (ImageView) view.findViewById(R.id.ivwErrorLogo);
		errorNotice = (TextView) view.findViewById(R.id.tvwNetErrorNotice);
		errorDesc = (TextView) view.findViewById(R.id.tvwNetErrorDesc);

		// backToTop is the floating copy of the filter bar. Its child views are looked up under it
		// because the header copy uses the same ids.
		backToTop = view.findViewById(R.id.topGroup);
		zoneTabAlt = backToTop.findViewById(R.id.rltZone);
		sortTabAlt = backToTop.findViewById(R.id.rltSort);
		cityLabel = (TextView) backToTop.findViewById(R.id.tvwZone);
		sortLabel = (TextView) backToTop.findViewById(R.id.tvwSort);
		zoneArrowAlt = (ImageView) backToTop.findViewById(R.id.ivwZoneArrow);
		sortArrowAlt = (ImageView) backToTop.findViewById(R.id.ivwSortArrow);
		splitter1Alt = backToTop.findViewById(R.id.spliter1);
		splitter2Alt = backToTop.findViewById(R.id.spliter2);
		syncBoxAlt = (CheckBox) backToTop.findViewById(R.id.cbSeat);
		zoneTabAlt.setOnClickListener(this);
		sortTabAlt.setOnClickListener(this);
		syncBoxAlt.setOnClickListener(new CheckSyncReverseListener(this));

		// Inflated with no parent because addHeaderView attaches them to the list.
		View searchBox = inflater.inflate(R.layout.box_cinema_search, null);
		searchBox.setOnClickListener(this);
		View filterBox = inflater.inflate(R.layout.box_cinema_filter, null);
		zoneTab = filterBox.findViewById(R.id.rltZone);
		sortTab = filterBox.findViewById(R.id.rltSort);
		seatTab = filterBox.findViewById(R.id.rltCb);
		cityView = (TextView) filterBox.findViewById(R.id.tvwZone);
		sortView = (TextView) filterBox.findViewById(R.id.tvwSort);
		zoneArrow = (ImageView) filterBox.findViewById(R.id.ivwZoneArrow);
		sortArrow = (ImageView) filterBox.findViewById(R.id.ivwSortArrow);
		splitter1 = filterBox.findViewById(R.id.spliter1);
		splitter2 = filterBox.findViewById(R.id.spliter2);
		syncBox = (CheckBox) filterBox.findViewById(R.id.cbSeat);
		zoneTab.setOnClickListener(this);
		sortTab.setOnClickListener(this);
		syncBox.setOnClickListener(new CheckSyncListener(this));

		listView = (PullToRefreshListView) view.findViewById(R.id.ptrCinema);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		ListView list = listView.getRefreshableView();
		list.setSelector(R.drawable.selector_cinema_item_bg);
		// Added in this order, search first and then filter, ahead of the cinema rows; the check
		// against position 2 in showFilterPopup depends on this header count.
		list.addHeaderView(searchBox);
		list.addHeaderView(filterBox);
		list.setDivider(getResources().getDrawable(R.color.list_divider));
		list.setDividerHeight(1);
		cinemaAdapter = new CinemaAdapter(getActivity(), cinemas);
		listView.setAdapter(cinemaAdapter);
		listView.setOnItemClickListener(new CinemaItemClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
		// Runs only after both filter bars are bound, because resetFilters writes to the labels
		// and checkboxes of both copies.
		resetFilters();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		City selected = App.getInstance().getSelectedCity(getActivity());
		cityNameView.setText(selected.getTitle());
		// 第一次、换了城市或上次没有取到：清空列表和筛选，重新定位；否则（视图可能是新建的）只重查一遍，收藏可能变了
		if (currentCity == null || !currentCity.getCityid().equals(selected.getCityid()) || cinemas.isEmpty()) {
			// Example: moving from one city to another makes the cityid comparison differ, so the
			// list, the filters and the floating bar are reset and a new location request starts.
			currentCity = selected;
			cinemas.clear();
			cinemaAdapter.notifyDataSetChanged();
			listView.setVisibility(View.GONE);
			backToTop.setVisibility(View.INVISIBLE);
			resetFilters();
			// Left false on this path, so the location result leads to loadCinemas rather than
			// requestCinemas.
			locating = false;
			setLoading(true);
			loadData();
		} else {
			setLoading(false);
			listView.setVisibility(View.VISIBLE);
			// Requery only: this path starts no location request and no loader call.
			updateList();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both observers are removed and location is stopped so that later results do not reach
		// this fragment; update also returns early when there is no activity.
		cinemaLoader.deleteObserver(this);
		locationService.deleteObserver(this);
		locationService.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rltCurrentCity:
			startActivity(new Intent(getActivity(), CityListAct.class));
			break;
		case R.id.btnChangeView:
			Intent map = new Intent(getActivity(), MapCinemasAct.class);
			// Copied into a new ArrayList, a Serializable type, so the map screen gets the cinemas
			// as they are at the moment of the click.
			map.putExtra("cinemas", new ArrayList<Cinema>(cinemas));
			startActivity(map);
			break;
		case R.id.rltSearch:
			startActivity(new Intent(getActivity(), CinemaSearchAct.class));
			break;
		case R.id.btnRefreshBottom:
			handler.sendEmptyMessage(1);
			break;
		case R.id.rltZone:
			tracker.trackFiltrateOnCinemaList("Area");
			// filterType must be set before showFilterPopup, which uses it to choose between
			// zoneNames and sortNames.
			filterType = 0;
			showFilterPopup();
			break;
		case R.id.rltSort:
			tracker.trackFiltrateOnCinemaList("Sort");
			filterType = 1;
			showFilterPopup();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only posts message 3; update ends the refresh spinner later, when the loader or the
		// location service reports.
		handler.sendEmptyMessage(3);
	}

	/**
	 * 定位（定位结果到 update）；没有网络时直接显示网络错误
	 */
	void loadData() {
		if (NetworkUtil.isConnected(getActivity())) {
			// The result arrives later, and asynchronously, in update through the locationService
			// observer.
			locationService.locate(getActivity());
		} else {
			// -2 is the code that showError turns into the no-network text and image.
			showError(-2);
		}
	}

	/**
	 * 显示加载页，列表和错误页隐藏
	 */
	void setLoading(boolean loading) {
		if (loading) {
			loadingLayout.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
		} else {
			// Turning loading off does not show the list or the error page; callers set those
			// views themselves.
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 勾选“只看可选座”前收起筛选弹窗
	 */
	void dismissFilterPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 按当前区域、排序和“只看可选座”从本地影院表重查列表
	 */
	void updateList() {
		// Example: cityId "12" gives "where cityid = 12", and an empty cityId gives a clause that
		// matches every row. A cityId that is not a number makes parseInt throw
		// NumberFormatException before any query runs.
		String where = TextUtils.isEmpty(cityId) ? "where 1 = 1" : "where cityid = " + Integer.parseInt(cityId);
		// With the seat filter on, the clause becomes, for example, "where cityid = 12 and
		// available = 1".
		if (syncChecked) {
			where += " and available = 1";
		}
		// Cleared before both queries so that the rows of the first query come ahead of those of
		// the second.
		cinemas.clear();
		if (sortType == 1) {
			// 有价格的由低到高，没有价格的排在后面（由近及远）
			cinemas.addAll(cinemaDao.findByQuery(where + " and price != 0 order by price asc"));
			cinemas.addAll(cinemaDao.findByQuery(where + " and price = 0 order by cinemaDistance asc"));
		} else {
			// 收藏的影院在前，各自由近及远
			cinemas.addAll(cinemaDao.findByQuery(where + " and isCollect = 1 order by cinemaDistance asc"));
			cinemas.addAll(cinemaDao.findByQuery(where + " and isCollect = 0 order by cinemaDistance asc"));
		}
		// Notified once, after both queries, so the adapter sees the whole new order at once.
		cinemaAdapter.notifyDataSetChanged();
		// When no cinema matches the filters, the error page shows a no-match message while the
		// list view stays visible, unlike the empty case in showCinemas, which hides the list.
		if (cinemas.isEmpty()) {
			errorView.setVisibility(View.VISIBLE);
			errorLogo.setImageResource(R.drawable.errorface);
			errorNotice.setVisibility(View.GONE);
			errorDesc.setText("没有你想要的影院哦~");
		} else {
			errorView.setVisibility(View.GONE);
		}
	}

	/**
	 * 两份筛选条都恢复未展开的样子（弹窗关闭时）
	 */
	void updateFilterState() {
		// Resets the arrows, tab backgrounds and separators on both bars; showFilterPopup calls
		// this first and then marks only the tab that was opened.
		for (ImageView arrow : new ImageView[] { zoneArrow, sortArrow, zoneArrowAlt, sortArrowAlt }) {
			arrow.setImageResource(R.drawable.movie_zhankai);
		}
		for (View tab : new View[] { zoneTab, sortTab, zoneTabAlt, sortTabAlt }) {
			tab.setBackgroundColor(getResources().getColor(R.color.white));
		}
		for (View splitter : new View[] { splitter1, splitter2, splitter1Alt, splitter2Alt }) {
			splitter.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 弹窗打开时点到筛选条所在的一行：收起弹窗，转给那一格
	 */
	void handleTouch(float x, float y) {
		// The coordinates are relative to the popup, which hangs below backToTop, so y from minus
		// the bar height up to 0 means the touch landed on the floating filter bar.
		if (y >= -backToTop.getHeight() && y <= 0) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			// x is tested against the tab bounds of the header copy, so this depends on the header
			// bar and the floating bar placing their tabs at the same x positions.
			if (x > zoneTab.getLeft() && x < zoneTab.getRight()) {
				zoneTab.performClick();
			} else if (x > sortTab.getLeft() && x < sortTab.getRight()) {
				sortTab.performClick();
			} else if (x > seatTab.getLeft() && x < seatTab.getRight()) {
				// The seat cell clicks the header checkbox, not the floating one.
				syncBox.performClick();
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Observer callbacks can arrive after the fragment has lost its activity; in that case
		// nothing is touched.
		if (getActivity() == null) {
			return;
		}
		if (observable == cinemaLoader) {
			// Ends a running pull-to-refresh spinner whatever the result was.
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			setLoading(false);
			// State 1 with a list shows the cinemas; -1 and -2 go to showError; any other state
			// only clears loading and the locating flag.
			if (cinemaLoader.getState() == 1 && cinemaLoader.getCinemaList() != null) {
				showCinemas(cinemaLoader.getCinemaList());
			} else if (cinemaLoader.getState() == -1 || cinemaLoader.getState() == -2) {
				showError(cinemaLoader.getState());
			}
			// Cleared after every loader report, so the next location result leads to loadCinemas
			// unless locating is set again first.
			locating = false;
		} else if (observable == locationService) {
			int state = locationService.getState();
			// State 1: location is done, so cinemas are asked for currentCity with an empty second
			// argument, and the locating flag decides whether requestCinemas or loadCinemas is
			// called.
			if (state == 1) {
				showAddress();
				if (locating) {
					cinemaLoader.requestCinemas(getActivity(), currentCity.getCityid(), "");
				} else {
					cinemaLoader.loadCinemas(getActivity(), currentCity.getCityid(), "");
				}
			} else if (state == 2) {
				// 重新定位：只重算距离
				showAddress();
				setLoading(false);
				locating = false;
				cinemaLoader.recalculateDistance(cinemas);
				cinemaAdapter.notifyDataSetChanged();
			} else if (state == -1 || state == -2) {
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
				locating = false;
				showError(state);
			}
		}
	}

	private void showAddress() {
		// When App holds no LatAndLong, the failed-location text is shown instead of an address.
		if (App.getInstance().getLatAndLong() != null) {
			locationText.setText("当前位置：" + App.getInstance().getLatAndLong().getAddress());
		} else {
			locationText.setText(R.string.gps_failed);
		}
	}

	private void showCinemas(ECinema data) {
		// A null or empty result hides the list and shows an empty message; cities and zoneNames
		// keep their earlier contents.
		if (data.getCinemas() == null || data.getCinemas().isEmpty()) {
			cinemas.clear();
			cinemaAdapter.notifyDataSetChanged();
			listView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			errorLogo.setImageResource(R.drawable.errorface);
			errorNotice.setVisibility(View.GONE);
			errorDesc.setText("哎哟~暂时木有影院哦~");
			return;
		}
		listView.setVisibility(View.VISIBLE);
		cities.clear();
		zoneNames.clear();
		// The all-zones entry always comes first, so position 0 in the zone popup means no zone
		// filter, and the names from data.getCityNames() follow it.
		zoneNames.add(getString(R.string.all_zones));
		if (data.getCities() != null) {
			cities.addAll(data.getCities());
			zoneNames.addAll(data.getCityNames());
		}
		// The rows shown come from cinemaDao through updateList; data.getCinemas() is checked here
		// only for emptiness.
		updateList();
	}

	/**
	 * -2 没有网络，-1 超时；列表已有影院时只提示
	 */
	private void showError(int state) {
		setLoading(false);
		// Example: state -2 gives the no-network text and image, while -1, or any other value,
		// gives the timeout text with the error face.
		String notice = getString(state == -2 ? R.string.netErrorNotice : R.string.msg_net_timeout);
		// When cinemas are already listed, a toast reports the error and the current list stays on
		// screen.
		if (!cinemas.isEmpty()) {
			ToastUtil.show(getActivity(), notice + "，" + getString(R.string.pls_try_later));
			return;
		}
		listView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorLogo.setImageResource(state == -2 ? R.drawable.network_error : R.drawable.errorface);
		errorNotice.setText(notice);
		errorNotice.setVisibility(View.VISIBLE);
		errorDesc.setText(R.string.netErrorDesc);
	}

	private void resetFilters() {
		// Resets the filter fields and both copies of every label and checkbox together so the two
		// bars agree; it does not requery, so callers run updateList or a new load themselves.
		cityId = "";
		sortType = 0;
		syncChecked = false;
		syncBox.setChecked(false);
		syncBoxAlt.setChecked(false);
		cityView.setText(R.string.all_zones);
		cityLabel.setText(R.string.all_zones);
		sortView.setText(R.string.sort_default);
		sortLabel.setText(R.string.sort_default);
	}

	private void showFilterPopup() {
		// Built once. The true argument makes it focusable, and the empty BitmapDrawable
		// background together with outside touch lets a tap outside the popup dismiss it.
		if (popupWindow == null) {
			View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_cinema_filter, null);
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchInterceptor(new ScreenTouchListener(this));
			popupWindow.setOnDismissListener(new PopupDismissListener(this));
			popupView.findViewById(R.id.bgFilter).setOnClickListener(new PopupDismissClickListener(this));
			ListView filterList = (ListView) popupView.findViewById(R.id.lvFilter);
			filterAdapter = new CinemaFilterAdapter(getActivity(), filterItems);
			filterList.setAdapter(filterAdapter);
			filterList.setOnItemClickListener(new FilterItemClickListener(this));
		}
		// Refilled each time the popup opens, because zoneNames changes when new cinemas arrive
		// and filterType chooses which list is shown.
		filterItems.clear();
		filterItems.addAll(filterType == 0 ? zoneNames : sortNames);
		filterAdapter.notifyDataSetChanged();

		// 筛选头还在列表里时先滚到它，弹窗落在它下面
		ListView list = listView.getRefreshableView();
		// Example: when position 0 or 1, a header row, is at the top, the list jumps to position
		// 2, which scrolls the header filter bar out of view so the floating copy takes its place.
		if (list.getFirstVisiblePosition() < 2) {
			list.setSelection(2);
		}
		// The popup is anchored below backToTop, which is why handleTouch reads negative y values,
		// down to the bar height, as touches on the bar.
		popupWindow.showAsDropDown(backToTop);
		// Made visible here because the popup hangs below it, whatever state the scroll listener
		// left it in.
		backToTop.setVisibility(View.VISIBLE);

		// Clears both bars first, then marks only the opened tab on each bar: a collapse arrow,
		// the pressed background, and the separator hidden next to it (splitter1 for zone,
		// splitter2 for sort).
		boolean zone = filterType == 0;
		updateFilterState();
		(zone ? zoneArrow : sortArrow).setImageResource(R.drawable.movie_shouqi);
		(zone ? zoneArrowAlt : sortArrowAlt).setImageResource(R.drawable.movie_shouqi);
		(zone ? zoneTab : sortTab).setBackgroundColor(getResources().getColor(R.color.cinema_filter_bg_pressed));
		(zone ? zoneTabAlt : sortTabAlt).setBackgroundColor(getResources().getColor(R.color.cinema_filter_bg_pressed));
		(zone ? splitter1 : splitter2).setVisibility(View.INVISIBLE);
		(zone ? splitter1Alt : splitter2Alt).setVisibility(View.INVISIBLE);
	}
}
