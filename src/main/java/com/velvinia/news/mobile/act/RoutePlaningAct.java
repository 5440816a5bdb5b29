/*
 * Shows bus, driving and walking routes between the user's position (or a point picked on the map)
 * and the cinema passed in the intent extra "cinema", using AMap's asynchronous RouteSearch.
 * onCreate runs initData, which sets the cinema as the destination and the start from the cached
 * location, or asks LocationService for one, and then initViews, whose bus click starts the first
 * search. Each mode button sets travelMode and either redraws that mode's cached result or starts
 * a search. The result callback stores the error code and result and switches between the result
 * list and the no-route view. Swapping the ends, picking a point on the map, or a late location
 * fix in update() changes startPoint/endPoint, clears the cache through resetResults and searches
 * again.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.RouteAdapter;
import com.velvinia.news.mobile.adapter.RoutePathAdapter;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.loader.LocationService;
import com.velvinia.news.mobile.util.LogUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.velvinia.news.mobile.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Of the map callbacks, only the RouteSearch listener, onClick and the Observer update do any
 * work; the marker, map-click and info-window methods are empty or return defaults.
 */
public class RoutePlaningAct extends Activity implements View.OnClickListener,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener,
		AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, Observer {

	private RouteSearch routeSearch;
	private Button naviButton;
	private ListViewForScrollView resultList;
	private LatLonPoint tempPoint;
	/**
	 * startPoint stays null until a location fix or a map pick arrives, and searchRouteIfReady
	 * skips searching while it is null.
	 */
	LatLonPoint endPoint, startPoint;
	private int busStrategy = 0;// 公交换乘策略
	/**
	 * Flips on each btnChangePlace press and picks which way the labels are copied;
	 * onActivityResult swaps the ends without touching it.
	 */
	private boolean isSwapped = true;
	private int driveStrategy = 0;// 驾车路线计算策略
	private int walkMode = 0;
	TextView startText, placeText;
	/**
	 * 1 is bus, 2 is drive and 3 is walk. The search callbacks also read it to drop answers for a
	 * mode the user has already left.
	 */
	int travelMode = 1;
	private ProgressDialog progressDialog;
	BusRouteResult busResult;
	DriveRouteResult driveResult;
	WalkRouteResult walkResult;
	/**
	 * Rebuilt by showDriveResults or showWalkResults each time a drive or walk result is shown.
	 */
	String routeSummary = "";
	ImageView busButton, carButton, footButton;
	View myPlaceView, mudiView;
	ImageView myIcon, targetIcon;
	private Button changePlaceButton;
	private View noRouteView;
	/**
	 * These start at 1 rather than 0, so the first tap on each mode searches instead of reading an
	 * empty cache; 0 means the last search for that mode succeeded.
	 */
	private int busResultCode = 1;
	private int driveResultCode = 1;
	private int walkResultCode = 1;
	private LocationService locator;

	@Override
	public void finish() {
		super.finish();
		// Slide-out animation that pairs with the slide-in one set in startActivity.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * Must run before initViews, because initViews reads cinema and its bus click searches with
	 * these points. The cinema's coordinates are strings, and Double.parseDouble throws
	 * NumberFormatException on a non-numeric value.
	 */
	private void initData() {
		locator = new LocationService();
		locator.addObserver(this);

		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

		cinema = (Cinema) getIntent().getSerializableExtra("cinema");
		if (App.getInstance().getLocation() != null) {
			startPoint = new LatLonPoint(App.getInstance().getLocation().getLatitude(), App.getInstance()
					.getLocation().getLongitude());
		} else {
			// startPoint stays null here; update() fills it in when the fix arrives.
			locator.requestLocation(this);
		}
		endPoint = new LatLonPoint(Double.parseDouble(cinema.getLatitude()),
				Double.parseDouble(cinema.getLongitude()));
	}

	private void initViews() {
		findViewById(R.id.rltBackView).setOnClickListener(this);
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvwNaviTitle)).setText("查看路线");
		naviButton = (Button) findViewById(R.id.btnMapNavi);
		naviButton.setOnClickListener(this);
		myPlaceView = findViewById(R.id.lltMyPlace);
		mudiView = findViewById(R.id.lltMudi);
		startText = (TextView) findViewById(R.id.tvStart);
		placeText = (TextView) findViewById(R.id.tvPlace);
		myIcon = (ImageView) findViewById(R.id.ivwMy);
		myIcon.setVisibility(View.VISIBLE);
		targetIcon = (ImageView) findViewById(R.id.ivwTarget);
		changePlaceButton = (Button) findViewById(R.id.btnChangePlace);
		changePlaceButton.setOnClickListener(this);
		resultList = (ListViewForScrollView) findViewById(R.id.lvBusResult);

		if (App.getInstance().getLocation() != null) {
			startText.setText("我的位置");
		} else {
			startText.setText(R.string.gps_failed);
		}
		busButton = (ImageView) findViewById(R.id.btn_bus);
		carButton = (ImageView) findViewById(R.id.btn_car);
		footButton = (ImageView) findViewById(R.id.btn_foot);
		busButton.setOnClickListener(this);
		// Selects bus mode and, since busResultCode starts at 1, tries the first search.
		busButton.performClick();
		carButton.setOnClickListener(this);
		footButton.setOnClickListener(this);
		placeText.setText(cinema.getName());
		myPlaceView.setOnClickListener(this);
		// Only the start row opens the start-point dialog while the destination row is disabled.
		mudiView.setEnabled(false);
		mudiView.setOnClickListener(this);
		targetIcon.setVisibility(View.GONE);
		noRouteView = findViewById(R.id.lltNoRouteView);

	}

	/**
	 * Called whenever an end of the route changes, so every mode searches again on its next click
	 * instead of showing a route for the old points.
	 */
	final void resetResults() {
		busResultCode = 1;
		walkResultCode = 1;
		driveResultCode = 1;
		driveResult = null;
		busResult = null;
		walkResult = null;

	}

	private void showStartPointDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置起点");
		// Both listeners get this activity so they can act on it once the user chooses.
		builder.setPositiveButton("我的位置", new RoutePlaningDialogListener(this));
		builder.setNegativeButton("地图上选点", new RoutePlaningChooseMapListener(this));
		builder.show();
	}

	/**
	 * The list and the no-route view are shown one at a time; this method and showNoRouteView each
	 * show one and hide the other.
	 */
	private void showResultList() {
		if (noRouteView.getVisibility() == View.VISIBLE) {
			noRouteView.setVisibility(View.GONE);
		}
		if (resultList.getVisibility() == View.GONE) {
			resultList.setVisibility(View.VISIBLE);
		}
	}

	private void showNoRouteView() {
		if (noRouteView.getVisibility() == View.GONE) {
			noRouteView.setVisibility(View.VISIBLE);
		}
		if (resultList.getVisibility() == View.VISIBLE) {
			resultList.setVisibility(View.GONE);
		}
	}

	/**
	 * 开始搜索方案
	 */
	private void showProgress() {
		// Each call makes a new dialog, so hideProgress dismisses only the most recent one.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在查询方案");
		progressDialog.setCanceledOnTouchOutside(false);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 隐藏进度条
	 */
	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void showBusResults() {
		List<BusPath> paths = busResult.getPaths();
		// All bus paths are listed, and the same list goes to the click listener so that a row
		// position maps to its path.
		resultList.setAdapter(new RoutePathAdapter(this, paths));
		resultList.setOnItemClickListener(new RoutePlaningBusPathClickListener(this, paths));

	}

	private void showDriveResults() {
		// Only the first drive path is shown. onDriveRouteSearched stores driveResult only when it
		// has at least one path.
		DrivePath path = driveResult.getPaths().get(0);
		List<DriveStep> steps = path.getSteps();
		LogUtil.log(steps);
		List<String> roadList = new ArrayList<String>();
		for (DriveStep drivingStep : steps) {
			if (!StringUtil.isEmpty(drivingStep.getRoad())) {
				roadList.add(drivingStep.getRoad());
			}
		}
		// Removes adjacent repeats, and i-- rechecks the same index after a removal. For example,
		// [A, A, B, B, C] becomes [A, B, C], while the non-adjacent repeats in [A, B, A] stay.
		for (int i = 0; i < roadList.size() - 1; i++) {
			if (roadList.get(i).equals(roadList.get(i + 1))) {
				roadList.remove(i);
				i--;
			}
		}
		LogUtil.log(roadList);
		// Names at most two roads from the list. With no named roads, routeSummary is "".
		routeSummary = "";
		// For example, [A, B, C, D] gives "途经C和D", and a list of seven gives the entries at
		// indexes 4 and 5.
		if (roadList.size() == 1) {
			routeSummary = "途经" + roadList.get(0);
		} else if (roadList.size() == 2) {
			routeSummary = "途经" + roadList.get(0) + "和" + roadList.get(1);
		} else if (roadList.size() == 3) {
			routeSummary = "途经" + roadList.get(1) + "和" + roadList.get(2);
		} else if (roadList.size() == 4) {
			routeSummary = "途经" + roadList.get(2) + "和" + roadList.get(3);
		} else if (roadList.size() == 5) {
			routeSummary = "途经" + roadList.get(3) + "和" + roadList.get(4);
		} else if (roadList.size() > 5) {
			routeSummary = "途经" + roadList.get(4) + "和" + roadList.get(5);
		}
		RouteAdapter adapter = new RouteAdapter(this,
				routeSummary);
		// Divides the path distance by 1000 before formatting and adding "km". For example, 2350
		// gives "2.35" before formatDecimal.
		String temp = String.valueOf(path.getDistance() / 1000.0F);
		adapter.setDriveDistance(StringUtil.formatDecimal(temp) + "km");
		resultList.setAdapter(adapter);

		resultList.setOnItemClickListener(new RoutePlaningDrivePathClickListener(this));
	}

	/**
	 * Builds a walk summary the same way as showDriveResults, except for five or more roads. For
	 * five roads it names indexes 2 and 4, and for more than five it names indexes 2 and 5, so [A,
	 * B, C, D, E, F] gives "途经C和F".
	 */
	private void showWalkResults() {
		WalkPath path = walkResult.getPaths().get(0);
		List<WalkStep> steps = path.getSteps();
		List<String> roadList = new ArrayList<String>();
		for (WalkStep walkStep : steps) {
			if (!StringUtil.isEmpty(walkStep.getRoad())) {
				roadList.add(walkStep.getRoad());
			}
		}
		for (int i = 0; i < roadList.size() - 1; i++) {
			if (roadList.get(i).equals(roadList.get(i + 1))) {
				roadList.remove(i);
				i--;
			}
		}
		LogUtil.log(roadList);
		routeSummary = "";
		if (roadList.size() == 1) {
			routeSummary = "途经" + roadList.get(0);
		} else if (roadList.size() == 2) {
			routeSummary = "途经" + roadList.get(0) + "和" + roadList.get(1);
		} else if (roadList.size() == 3) {
			routeSummary = "途经" + roadList.get(1) + "和" + roadList.get(2);
		} else if (roadList.size() == 4) {
			routeSummary = "途经" + roadList.get(2) + "和" + roadList.get(3);
		} else if (roadList.size() == 5) {
			routeSummary = "途经" + roadList.get(2) + "和" + roadList.get(4);
		} else if (roadList.size() > 5) {
			routeSummary = "途经" + roadList.get(2) + "和" + roadList.get(5);
		}
		RouteAdapter adapter = new RouteAdapter(this,
				routeSummary);
		String temp = String.valueOf(path.getDistance() / 1000.0F);
		// The walk distance goes through the same setDriveDistance setter as driving.
		adapter.setDriveDistance(StringUtil.formatDecimal(temp) + "km");
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new RoutePlaningWalkPathClickListener(this));
	}

	/**
	 * Skipped while there is no location fix. update() fills the start later and searches then.
	 */
	public void searchRouteIfReady() {
		if (startPoint != null) {
			searchRoute();
		}
	}

	/**
	 * Issues one asynchronous query for the current travelMode. The answer comes back in the
	 * matching on…RouteSearched callback, which hides the dialog opened at the end of this method.
	 */
	public void calculateRoute(LatLonPoint fromPoint, LatLonPoint toPoint) {
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint,
				toPoint);

		if (travelMode == 1) {
			// The bus query needs a city name, which it takes from the app's selected city.
			City curcity = App.getInstance().getSelectedCity(this);
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo,
					busStrategy, curcity.getTitle(), 1);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，1表示计算
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (travelMode == 2) {
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
					driveStrategy, null, null, "");
			routeSearch.calculateDriveRouteAsyn(query);

		} else if (travelMode == 3) {
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
			routeSearch.calculateWalkRouteAsyn(query);
		}
		showProgress();
	}

	/**
	 * 路线计算
	 */
	public void searchRoute() {

		// searchRouteIfReady checks startPoint, and this method checks endPoint, so both must be
		// set before a query goes out.
		if (endPoint != null) {
			calculateRoute(startPoint, endPoint);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 returns a point picked on the map. Whichever side shows "我的位置" or "地图上选的点"
		// (or the start, while it has no location fix) takes the picked point, and the other side
		// is reset to the cinema.
		if (requestCode == 11 && resultCode == RESULT_OK) {

			resetResults();
			Bundle extras = data.getExtras();
			// startPoint == null covers the case of no location fix yet. The user side is told
			// apart from the cinema by its label text.
			if (startPoint == null || startText.getText().equals("我的位置") || startText.getText().equals("地图上选的点")) {
				startPoint = extras.getParcelable("key_startPoint");
				endPoint = new LatLonPoint(Double.parseDouble(cinema
						.getLatitude()), Double.parseDouble(cinema
						.getLongitude()));
				startText.setText("地图上选的点");
				placeText.setText(cinema.getName());
				myIcon.setVisibility(View.VISIBLE);
				targetIcon.setVisibility(View.GONE);
			} else if (placeText.getText().equals("我的位置")
					|| placeText.getText().equals("地图上选的点")) {
				startPoint = new LatLonPoint(Double.parseDouble(cinema
						.getLatitude()), Double.parseDouble(cinema
						.getLongitude()));
				endPoint = extras.getParcelable("key_startPoint");
				placeText.setText("地图上选的点");
				startText.setText(cinema.getName());
				myIcon.setVisibility(View.GONE);
				targetIcon.setVisibility(View.VISIBLE);
			}
			// Forces bus mode. After resetResults, busResultCode is 1, so this searches with the
			// new points.
			busButton.performClick();
		}

	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		// An answer for a mode the user has left is dropped without storing its code, so the bus
		// cache keeps whatever resetResults or an earlier search left there.
		if (travelMode != 1) {
			return;
		}
		hideProgress();
		// The code is stored even on failure, so any nonzero code makes the next bus tap search
		// again.
		busResultCode = errorCode;
		// Only 0 leads to the list; 27, 32 and every other code take the same no-route path.
		if (errorCode == 0) {
			showResultList();
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// busResult is set only when there is at least one path. A code of 0 with no paths
				// leaves it null, so later bus taps show the no-route view without searching.
				busResult = result;

				showBusResults();
			} else {
				showNoRouteView();
			}
		} else if (errorCode == 27) {
			showNoRouteView();
		} else if (errorCode == 32) {

			showNoRouteView();
		} else {
			showNoRouteView();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lltMudi:// 选择目的地

			showStartPointDialog();
			break;
		case R.id.lltMyPlace:
			showStartPointDialog();
			break;
		case R.id.btn_bus:
			travelMode = 1;
			busButton.setSelected(true);
			carButton.setSelected(false);
			footButton.setSelected(false);
			// A code of 0 with a result redraws the cache, and a code of 0 without one shows
			// no-route. Any other code starts a search if the start point is known.
			if (busResultCode == 0) {
				if (busResult != null) {
					showResultList();
					showBusResults();
				} else {
					showNoRouteView();
				}
			} else {
				searchRouteIfReady();
			}
			break;
		case R.id.btn_car:
			travelMode = 2;
			busButton.setSelected(false);
			carButton.setSelected(true);
			footButton.setSelected(false);
			if (driveResultCode == 0) {
				if (driveResult != null) {
					showResultList();
					showDriveResults();
				} else {
					showNoRouteView();
				}
			} else {
				searchRouteIfReady();
			}
			break;
		case R.id.btn_foot:
			travelMode = 3;
			carButton.setSelected(false);
			busButton.setSelected(false);
			footButton.setSelected(true);
			if (walkResultCode == 0) {
				if (walkResult != null) {
					showResultList();
					showWalkResults();
				} else {
					showNoRouteView();
				}
			} else {
				searchRouteIfReady();
			}
			break;
		case R.id.btnChangePlace:
			// The points are swapped first, then only a "我的位置" or "地图上选的点" label moves to the
			// other row, and the cinema name takes the row it leaves.
			resetResults();
			if (isSwapped) {
				tempPoint = startPoint;
				startPoint = endPoint;
				endPoint = tempPoint;
				if (startText.getText().equals("我的位置")) {
					placeText.setText("我的位置");
				} else if (startText.getText().equals("地图上选的点")) {
					placeText.setText("地图上选的点");
				}
				startText.setText(cinema.getName());
				// Taps the current mode again; since resetResults cleared the codes, this searches
				// with the swapped points.
				if (travelMode == 1) {
					busButton.performClick();
				} else if (travelMode == 2) {
					carButton.performClick();
				} else if (travelMode == 3) {
					footButton.performClick();
				}
				// The handler gets message 1 after this branch and message 2 after the other one.
				handler.sendEmptyMessage(1);
				isSwapped = false;
			} else {
				tempPoint = startPoint;
				startPoint = endPoint;
				endPoint = tempPoint;
				if (placeText.getText().equals("我的位置")) {
					startText.setText("我的位置");
				} else if (placeText.getText().equals("地图上选的点")) {
					startText.setText("地图上选的点");
				}
				placeText.setText(cinema.getName());
				isSwapped = true;
				if (travelMode == 1) {
					busButton.performClick();
				} else if (travelMode == 2) {
					carButton.performClick();
				} else if (travelMode == 3) {
					footButton.performClick();
				}
				handler.sendEmptyMessage(2);
			}
			break;
		case R.id.rltBackView:
			onBackPressed();
			break;
		case R.id.btnMapNavi:
			resetResults();
			String lat = cinema.getLatitude();
			String lon = cinema.getLongitude();
			try {
				// Opens a geo: URI with the cinema's coordinates in whatever app handles it. If
				// startActivity throws, for example because no app can handle it, a toast is shown
				// instead.
				Uri uri = Uri.parse("geo:" + lat + "," + lon);
				Intent it = new Intent(
						android.content.Intent.ACTION_VIEW, uri);
				startActivity(it);
			} catch (Exception e) {
				ToastUtil.show(this, "您还没有安装地图");
			}
		default:
			break;
		}
	}

	/**
	 * Read once in initData and used both as the default destination and as the point put back
	 * when the ends swap or a map point is chosen.
	 */
	Cinema cinema;
	/**
	 * Built with this activity when the activity object is created, before onCreate runs.
	 */
	Handler handler = new RoutePlaningHandler(this);
	/**
	 * Holds the latest location fix from update().
	 */
	private LatLonPoint myPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_route_plan);
		// initData must come before initViews; see initData.
		initData();
		initViews();
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		if (travelMode != 2) {
			return;
		}
		// Same flow as onBusRouteSearched, including dropping the answer when travelMode is no
		// longer 2.
		hideProgress();
		driveResultCode = errorCode;
		if (errorCode == 0) {
			showResultList();
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					driveResult = result;
					showDriveResults();
				} else {
					showNoRouteView();
				}
			} else {
				showNoRouteView();
			}
		} else if (errorCode == 27) {
			showNoRouteView();
		} else if (errorCode == 32) {

			showNoRouteView();
		} else {
			showNoRouteView();
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onMapClick(LatLng point) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RoutePlaningAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for a fix again on every resume while none is cached, so update() may run several
		// times. Its null checks fill only an end that is still missing.
		if (App.getInstance().getLocation() == null) {
			locator.requestLocation(this);
		}
		MobclickAgent.onPageStart("RoutePlaningAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		// Same flow as onBusRouteSearched for walking, dropping the answer unless travelMode is
		// still 3.
		if (travelMode != 3) {
			return;
		}
		hideProgress();
		walkResultCode = errorCode;
		if (errorCode == 0) {
			showResultList();
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkResult = result;
				showWalkResults();
			} else {
				showNoRouteView();
			}
		} else if (errorCode == 27) {
			showNoRouteView();
		} else if (errorCode == 32) {

			showNoRouteView();
		} else {
			showNoRouteView();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Slide-in animation that pairs with the slide-out one in finish.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Fills whichever end is null while the other is set, then searches. For example, with no
		// fix at start, startPoint is null and endPoint is the cinema; when the fix arrives,
		// startPoint becomes the fix, the start label reads "我的位置", and the current mode searches.
		// After a swap with no fix, startPoint is the cinema and endPoint is null, so the second
		// check fills the destination instead.
		if (observable instanceof LocationService) {
			if (App.getInstance().getLocation() == null) {
				ToastUtil.show(this, "定位失败");
			} else {
				myPoint = new LatLonPoint(App.getInstance().getLocation().getLatitude(), App.getInstance()
						.getLocation().getLongitude());
				if (startPoint == null && endPoint != null) {
					startPoint = myPoint;
					startText.setText("我的位置");
					// Calls searchRoute directly, not through a mode button, so it searches
					// whatever each mode's cache holds.
					searchRouteIfReady();
				}
				if (endPoint == null && startPoint != null) {
					endPoint = myPoint;
					placeText.setText("我的位置");
					searchRouteIfReady();
				}
			}
		}
	}

}
