/*
 * Shows a city picker grouped by first letter, with the first group's first entry reserved for the
 * device's located city. Cities come from the local table when it has rows refreshed within the
 * last week, through a background task, and otherwise from the network through CityListRequest.
 * The activity observes both CityListRequest and the app's location task, and update handles each.
 * Load states either show errors or start the background load, and location results replace that
 * first entry. finish picks a current city if none is set and, on first launch, opens the next
 * screen.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.CityListAdapter;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.KeyCity;
import com.velvinia.news.mobile.cinema.CityDao;
import com.velvinia.news.mobile.loader.CityListRequest;
import com.velvinia.news.mobile.loader.LocationService;
import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.util.LogUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.view.ArraySectionIndexer;
import com.velvinia.news.mobile.view.BladeView;
import com.velvinia.news.mobile.view.CityView;
import com.velvinia.news.mobile.view.PinnedHeaderListView;
import com.velvinia.news.mobile.view.PullToRefreshPinnedHeaderListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeMap;

public class CityListAct extends Activity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener, Observer {

	private RelativeLayout backView;
	private TextView titleView;
	PullToRefreshPinnedHeaderListView pullRefreshList;
	PinnedHeaderListView pinnedListView;
	BladeView sideBar;
	private RelativeLayout loadingLayout;
	private RelativeLayout netErrorLayout;
	/**
	 * Read from the isFirstLauch intent extra; only when it is true does finish open a following
	 * screen.
	 */
	private boolean firstLaunch;

	CityDao cityDao;

	List<KeyCity> keyCities;
	List<City> allCities;
	List<City> cachedCities;
	List<City> tempCities;
	private CityListAdapter cityAdapter;
	City selectedCity;
	CityView cityView;
	/**
	 * Rebuilt by groupByLetter as "01" followed by each group key in sorted order; it is created
	 * in onCreate, which must happen before any grouping.
	 */
	StringBuffer letterIndex;
	/**
	 * Twenty-eight side-bar labels: two section labels, the first matching the letter
	 * startLocating assigns to the located-city entry, then A to Z.
	 */
	String[] indexLetters = { "定位城市", "热门城市", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };

	int[] sectionPositions;
	ArraySectionIndexer sectionIndexer;

	private CityListRequest cityLoader;
	/**
	 * Both are built at field initialization with this activity; loadTask is the work
	 * loadInBackground runs on a new thread.
	 */
	Handler uiHandler = new CityListHandler(this);
	Runnable loadTask = new CityListLoader(this);

	private void initViews() {
		backView = (RelativeLayout) findViewById(R.id.rltBackView);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
		pullRefreshList = (PullToRefreshPinnedHeaderListView) findViewById(R.id.lvwCity);
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullRefreshList.setOnRefreshListener(this);
		pinnedListView = pullRefreshList.getRefreshableView();

		sideBar = (BladeView) findViewById(R.id.vwSlideBar);

		loadingLayout = (RelativeLayout) findViewById(R.id.ileLoading);
		netErrorLayout = (RelativeLayout) findViewById(R.id.ileNetError);
		backView.setOnClickListener(this);
		netErrorLayout.setOnClickListener(this);

		allCities = new ArrayList<City>();
		cachedCities = new ArrayList<City>();
		tempCities = new ArrayList<City>();
		keyCities = new ArrayList<KeyCity>();

		// The adapter holds the keyCities field list, so changes must be made to that list in
		// place and followed by notifyDataSetChanged.
		cityAdapter = new CityListAdapter(getApplicationContext(), keyCities);
		pullRefreshList.setAdapter(cityAdapter);

		pinnedListView.setOnItemClickListener(new CityListItemClickListener(this));
		sideBar.setOnItemClickListener(new CityListLetterListener(this));

		sideBar.setVisibility(View.GONE);
	}

	/**
	 * Handles only -1 and -2. With no groups loaded yet, the full-screen error panel is shown,
	 * which a tap retries. Otherwise the list stays and a toast appears: a timeout message for -1,
	 * a connection-problem message for -2. Other codes change nothing.
	 */
	private void showError(int error) {
		if (error == -1) {
			if (keyCities.isEmpty()) {
				netErrorLayout.setVisibility(View.VISIBLE);
			} else {
				netErrorLayout.setVisibility(View.GONE);
				ToastUtil.show(this, "网络连接超时，请稍后重试");
			}
		} else if (error == -2) {
			if (keyCities.isEmpty()) {
				netErrorLayout.setVisibility(View.VISIBLE);
			} else {
				netErrorLayout.setVisibility(View.GONE);
				ToastUtil.show(this, "网络连接异常，检查网络设置");
			}
		}
	}

	/**
	 * Seven days is 604,800,000 ms, within int range. Example: rows stored 3 days ago give an age
	 * of 259,200,000 ms, so they are loaded in the background. An empty table or an age of 8 days
	 * goes to the network instead.
	 */
	private void loadCityData() {
		// Use the stored cities if they were refreshed within the last week
		if (cityDao.getCityCount() > 0
				&& System.currentTimeMillis()
						- AppPrefs.getCityDbLastModifyTime(getApplicationContext()) <= 7 * 24 * 60 * 60 * 1000) {
			loadInBackground();
		} else {
			cityLoader.load(this.getApplicationContext());
		}
	}

	/**
	 * Hides the loading panel and redraws the list from keyCities.
	 */
	final void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		cityAdapter.notifyDataSetChanged();
	}

	/**
	 * If groups exist, it turns the first city of the first group into a placeholder in place:
	 * cityid "0", the located-city section letter and the finding title. It registers this
	 * activity with the location task before starting it, so the result reaches update.
	 */
	final void startLocating() {
		if (!keyCities.isEmpty()) {
			selectedCity = keyCities.get(0).getCities().get(0);
			selectedCity.setCityid("0");
			selectedCity.setLetter("定位城市");
			selectedCity.setTitle(getString(R.string.gps_finding));
			KeyCity keyCity = keyCities.get(0);
			keyCity.getCities().set(0, selectedCity);
			keyCities.set(0, keyCity);
			cityAdapter.notifyDataSetChanged();
		}

		App.getInstance().getLocationTask().addObserver(this);
		App.getInstance().getLocationTask().start(getApplicationContext());
	}

	private void loadInBackground() {
		new Thread(loadTask).start();
	}

	/**
	 * Buckets cities by getLetter in a TreeMap, so groups come out in ascending string order and
	 * each group keeps input order. Example: letters B, A, B give group A with one city, group B
	 * with two and letterIndex "01AB". The returned list is new, and the keyCities field is
	 * untouched.
	 */
	public List<KeyCity> groupByLetter(List<City> data) {
		LogUtil.log("time1:" + System.currentTimeMillis());
		letterIndex.setLength(0);
		letterIndex.append("01");

		Map<String, List<City>> groupMap = new TreeMap<String, List<City>>();

		for (City city : data) {
			String letter = city.getLetter();
			if (groupMap.containsKey(letter)) {
				groupMap.get(letter).add(city);
			} else {
				List<City> list = new ArrayList<City>();
				list.add(city);
				groupMap.put(letter, list);
			}
		}
		Set<String> keySet = groupMap.keySet();

		List<KeyCity> keyCities = new ArrayList<KeyCity>(keySet.size());

		for (String letter : keySet) {
			KeyCity keyCity = new KeyCity(letter, groupMap.get(letter));
			keyCities.add(keyCity);

			letterIndex.append(letter);
		}
		LogUtil.log("time2:" + System.currentTimeMillis());
		return keyCities;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		cityLoader.load(this.getApplicationContext());
	}

	@Override
	public void finish() {
		
		cityLoader.cancel();
		
		// A current city is chosen only if none is set. The stored Beijing city is tried first.
		// Because the check repeats, the selected city is used if still unset, but only when it is
		// not the "-1" failure entry and has a title.
		if (App.getInstance().getCurrentCity(this) == null && cityDao.findBeijingCity() != null) {
			App.getInstance().setCurrentCity(this, cityDao.findBeijingCity());
		}
		if (App.getInstance().getCurrentCity(this) == null && selectedCity != null
				&& !selectedCity.getCityid().equals("-1")
				&& !StringUtil.isEmpty((CharSequence) selectedCity.getTitle())) {
			App.getInstance().setCurrentCity(this, selectedCity);
		}
		// Runs only on first launch with a current city. Splash style 1 or 2 opens FirstPushAct,
		// any other style opens MainAct, and without a startup config MainAct opens. With no
		// current city, no screen follows.
		if (App.getInstance().getStartupConfig() != null && firstLaunch) {
			if (App.getInstance().getCurrentCity(this) != null
					&& (App.getInstance().getStartupConfig().getSplashstyle() == 1
					|| App.getInstance().getStartupConfig().getSplashstyle() == 2)) {
				startActivity(new Intent(this, FirstPushAct.class));
			} else if (App.getInstance().getCurrentCity(this) != null
					&& App.getInstance().getStartupConfig().getSplashstyle() != 1
					&& App.getInstance().getStartupConfig().getSplashstyle() != 2) {
				startActivity(new Intent(this, MainAct.class));
			}
		} else if (App.getInstance().getStartupConfig() == null && firstLaunch
				&& App.getInstance().getCurrentCity(this) != null) {
			startActivity(new Intent(this, MainAct.class));
		}

		// Location updates are stopped before the activity closes, and the exit plays the
		// left-push animation.
		App.getInstance().getLocationTask().stop();
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rltBackView:
			finish();
			break;
		// Tapping the error panel swaps it for the loading panel and retries the network load.
		case R.id.ileNetError:
			netErrorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			cityLoader.load(this.getApplicationContext());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_citylist);
		firstLaunch = getIntent().getBooleanExtra("isFirstLauch", false);
		cityDao = new CityDao(this);

		cityLoader = new CityListRequest();
		// Registering as an observer before any load lets update receive the request's outcome.
		cityLoader.addObserver(this);

		letterIndex = new StringBuffer();
		// When the location-init flag is set, the stored cities are deleted and the flag cleared
		// before loadCityData checks the table.
		if (AppPrefs.isLocationInit(this)) {
			cityDao.deleteAllCities();
			AppPrefs.setLocationInit(this, false);
		}
		initViews();
		loadCityData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CityListAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CityListAct");
		MobclickAgent.onResume(this);
	}

	/**
	 * Orders City objects by getLetter; compare casts both arguments, so anything other than a
	 * City throws ClassCastException.
	 */
	public class LetterComparator implements Comparator<Object> {
		public int compareByLetter(City cityZhs, City cityZhs2) {
			return cityZhs.getLetter().compareTo(cityZhs2.getLetter());
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareByLetter((City) lhs, (City) rhs);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		loadingLayout.setVisibility(View.GONE);

		if (observable instanceof CityListRequest) {
			// Ends the pull-to-refresh spinner when this load came from a pull.
			if (pullRefreshList.isRefreshing()) {
				pullRefreshList.onRefreshComplete();
			}

			switch (cityLoader.getState()) {
			case -2:
				showError(-2);
				break;
			case -1:
				showError(-1);
				break;
			case 1:

				// A success state with no data is reported as the -1 timeout error.
				if (cityLoader.getCityData() == null) {
					showError(-1);
					break;
				}

				// With a non-empty city list, a stored Beijing city becomes the default when none
				// is set, then the background loader runs. An empty list stops after hiding the
				// loading panel.
				if (!cityLoader.getCityData().getCities().isEmpty()) {
					if (App.getInstance().getCurrentCity(this) == null && cityDao.findBeijingCity() != null) {
						App.getInstance().setCurrentCity(this, cityDao.findBeijingCity());
					}

					loadInBackground();
				}
				break;
			}

		} else if (observable instanceof LocationService) {

			// A null located city is replaced by a failure entry with cityid "-1", a value finish
			// refuses as a current city. Either way the entry replaces the first city of the first
			// group in place.
			selectedCity = App.getInstance().getLocatedCity();

			if (selectedCity != null) {
				KeyCity keyCity = keyCities.get(0);
				keyCity.getCities().set(0, selectedCity);
				keyCities.set(0, keyCity);
				cityAdapter.notifyDataSetChanged();
			} else {
				City city = new City();
				city.setTitle(getString(R.string.gps_find_failed));
				city.setCityid("-1");
				KeyCity keyCity = keyCities.get(0);
				keyCity.getCities().set(0, city);
				keyCities.set(0, keyCity);
				cityAdapter.notifyDataSetChanged();
			}
		}
	}
}
