/*
 * Shows one route on an AMap 2D map, with a title strip, the total distance and a sliding list of
 * step instructions, taken from Intent extras for a driving, walking or bus route. onCreate
 * forwards the saved state to the MapView and then calls loadRouteSteps before initMap.
 * loadRouteSteps fills the result and path fields and the instruction list. initMap reads those
 * fields to choose which overlay to draw and to feed the list adapter, so the two calls cannot
 * swap. When the map finishes loading, the camera is fitted to the overlay that was built.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.RoutePlanAdapter;
import com.velvinia.news.mobile.util.LogUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.velvinia.news.mobile.view.BusRouteLayer;
import com.velvinia.news.mobile.view.DrivingRouteLayer;
import com.velvinia.news.mobile.view.WalkRouteLayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener and info-window adapter for the map, registered in initMap.
 */
public class RouteDetailAct extends Activity implements AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener,
		AMap.OnMapLoadedListener {
	private MapView mapView;
	private AMap map;
	/**
	 * At most one mode's result field is set per launch, because loadRouteSteps fills only the
	 * first matching branch.
	 */
	private DriveRouteResult driveRouteResult;// 驾车模式查询结果
	private DrivePath drivePath;
	private DrivingRouteOverlay drivingRouteOverlay;// 驾车模式路线规划
	private TextView distanceText;
	/**
	 * The distance in kilometres as a string, e.g. a path of 2500 metres gives "2.5" before
	 * formatting.
	 */
	private String distanceKm;
	private SlidingDrawer slidingDrawer;
	ImageView naviImage;
	private ListView detailList;
	private ArrayList<String> instructions;// 详情信息列表
	private WalkRouteResult walkRouteResult;// 步行模式查询结果对象
	private WalkPath walkPath;
	private WalkRouteOverlay walkRouteOverlay;// 步行模式路线规划

	private BusRouteResult busRouteResult;// 公交模式查询结果
	private BusPath busPath;
	private BusRouteOverlay busRouteOverlay;// 公交换乘路线规划
	private UiSettings uiSettings;
	private LinearLayout routePlanLayout;
	/**
	 * Stays "" in bus mode, where the strip shows line names instead.
	 */
	private String routeTitle = "";

	/**
	 * Tests the extras in a fixed order (drive, walk, bus), and the first match wins. getExtras()
	 * must be non-null. If no branch matches, instructions stays null and nothing is added to the
	 * strip.
	 */
	private void loadRouteSteps() {
		routePlanLayout = (LinearLayout) findViewById(R.id.lltRoutePlan);
		if (getIntent().getExtras().getParcelable("key_drivepath") != null
				&& getIntent().getStringExtra("key_value") != null) {
			routeTitle = getIntent().getStringExtra("key_value");
			TextView textView = new TextView(this);
			textView.setTextColor(Color.rgb(58, 58, 58));
			textView.setTextSize(2, 15.0F);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setText(routeTitle);
			routePlanLayout.addView(textView);
			driveRouteResult = (DriveRouteResult) getIntent().getExtras()
					.getParcelable("key_drivepath");
			LogUtil.assertTrue(null != driveRouteResult);

			// Only the first path is used; an empty path list throws here.
			drivePath = driveRouteResult.getPaths().get(0);
			LogUtil.assertTrue(null != drivePath);
			List<DriveStep> driveSteps = drivePath.getSteps();
			instructions = new ArrayList<String>();
			for (DriveStep step : driveSteps) {
				instructions.add(step.getInstruction());
			}
		} else if (getIntent().getExtras().getParcelable("key_walkpath") != null
				&& getIntent().getStringExtra("key_value") != null) {
			routeTitle = getIntent().getStringExtra("key_value");
			TextView textView = new TextView(this);
			textView.setTextColor(Color.rgb(58, 58, 58));
			textView.setTextSize(2, 15.0F);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setText(routeTitle);
			routePlanLayout.addView(textView);
			walkRouteResult = (WalkRouteResult) getIntent().getExtras()
					.getParcelable("key_walkpath");
			walkPath = walkRouteResult.getPaths().get(0);
			List<WalkStep> walkSteps = walkPath.getSteps();
			instructions = new ArrayList<String>();
			for (WalkStep step : walkSteps) {
				instructions.add(step.getInstruction());
			}
		} else if (getIntent().getExtras().getParcelable("key_buspath") != null
				&& getIntent().getExtras().getParcelable("key_onebuspath") != null) {
			busRouteResult = (BusRouteResult) getIntent().getExtras()
					.getParcelable("key_buspath");
			busPath = (BusPath) getIntent().getExtras().getParcelable(
					"key_onebuspath");
			List<BusStep> busSteps = busPath.getSteps();
			// Bus line names with the last parenthesised suffix cut off, e.g. "X(a)(b)" becomes
			// "X(a)" and a name without "(" is kept whole.
			List<String> notOnlySteps = new ArrayList<String>();
			instructions = new ArrayList<String>();
			for (BusStep step : busSteps) {
				RouteBusWalkItem buswalk = step.getWalk();
				RouteBusLineItem busline = step.getBusLine();

				if (step.getWalk() != null) {
					// A bus step may carry a walk part, a line part or both, and each part adds
					// its own instruction.
					instructions.add("步行" + buswalk.getDistance() + "米");
				}
				if (step.getBusLine() != null) {
					String alltext = step.getBusLine().getBusLineName();
					int parenIndex = alltext.lastIndexOf("(");
					notOnlySteps.add(parenIndex < 0 ? alltext
							: alltext.substring(0, parenIndex));
					// The station count adds one to getPassStationNum(), e.g. 3 passed stations
					// are shown as 4.
					instructions.add("从"
							+ busline.getDepartureBusStation()
									.getBusStationName() + "乘坐"
							+ busline.getBusLineName() + "经过"
							+ (busline.getPassStationNum() + 1) + "站，到达"
							+ busline.getArrivalBusStation().getBusStationName());
				}
			}
			// Used only for the arrow images between line names.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			params.setMargins(ToastUtil.dip2px(5.0F, this), 0, ToastUtil.dip2px(5.0F, this), 0);
			// no bus line in this path: walking is enough
			if (null == notOnlySteps || notOnlySteps.isEmpty()) {
				ToastUtil.show(this, "亲，步行就能到达哦");
				return;
			}
			// With a single line, no arrow is drawn.
			if (notOnlySteps.size() == 1) {
				TextView textView = new TextView(this);
				textView.setTextColor(Color.rgb(58, 58, 58));
				textView.setTextSize(2, 15.0F);
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setText(notOnlySteps.get(0));
				routePlanLayout.addView(textView);
			} else {
				// For n names this adds n-1 name-and-arrow pairs and then the last name, e.g. 3
				// lines give A, arrow, B, arrow, C, which is five views.
				for (int i = 0; i < notOnlySteps.size() - 1; i++) {
					TextView textView = new TextView(this);
					textView.setText(notOnlySteps.get(i));
					textView.setTextSize(2, 15.0F);
					textView.setTextColor(Color.rgb(58, 58, 58));
					textView.setSingleLine();
					textView.setEllipsize(TextUtils.TruncateAt.END);
					ImageView image = new ImageView(this);
					image.setImageResource(R.drawable.map_icon_zhi);
					image.setLayoutParams(params);
					routePlanLayout.addView(textView);
					routePlanLayout.addView(image);
				}
				TextView tv = new TextView(this);
				tv.setText(notOnlySteps.get(notOnlySteps.size() - 1));
				tv.setTextSize(2, 15.0F);
				tv.setTextColor(Color.rgb(58, 58, 58));
				tv.setSingleLine();
				tv.setEllipsize(TextUtils.TruncateAt.END);
				routePlanLayout.addView(tv);
			}
		}
	}

	/**
	 * The constructor ignores its argument. onClick calls the outer activity's finish, so the
	 * slide-out animation applies.
	 */
	private class BackClickListener2 implements View.OnClickListener {

		public BackClickListener2(Activity context) {
		}

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * Animates over 1000 ms.
	 */
	private void animateCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		map.animateCamera(update, 1000L, callback);
	}

	/**
	 * The map is fetched and wired once; the view lookups and overlay build run on every call. It
	 * depends on loadRouteSteps having run, because it branches on the same fields in the same
	 * order. If no mode matched, the adapter receives a null list.
	 */
	private void initMap() {
		if (map == null) {
			map = mapView.getMap();
			map.setOnMapClickListener(this);
			map.setOnMarkerClickListener(this);
			map.setOnInfoWindowClickListener(this);
			map.setInfoWindowAdapter(this);
			map.setOnMapLoadedListener(this);
			uiSettings = map.getUiSettings();
			uiSettings.setZoomControlsEnabled(false);
		}
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
		naviImage = (ImageView) findViewById(R.id.ivNavi);
		ImageView backImage = (ImageView) findViewById(R.id.ivwBack);
		backImage.setOnClickListener(new BackClickListener2(RouteDetailAct.this));
		slidingDrawer.setOnDrawerOpenListener(new RouteDetailDrawerOpenListener(this));
		slidingDrawer.setOnDrawerCloseListener(new RouteDetailDrawerCloseListener(this));
		detailList = (ListView) findViewById(R.id.lvRouteDetail);
		distanceText = (TextView) findViewById(R.id.tvRouteDistance);
		if (driveRouteResult != null) {
			// Metres become kilometres, e.g. 12345 gives "12.345".
			distanceKm = String.valueOf(drivePath.getDistance() / 1000.0F);

			distanceText.setText(StringUtil.formatNumber(distanceKm) + "km");
			drivingRouteOverlay = new DrivingRouteLayer(this, map, drivePath,
					driveRouteResult.getStartPos(),
					driveRouteResult.getTargetPos());
			// Reads the first step's distance, so an empty step list throws here.
			LogUtil.log(driveRouteResult.getStartPos() + "====="
					+ driveRouteResult.getTargetPos() + "========="
					+ drivePath.getSteps().get(0).getDistance());
			// Removes any earlier drawing of this overlay before adding it again.
			drivingRouteOverlay.removeFromMap();
			drivingRouteOverlay.addToMap();
		} else if (walkRouteResult != null) {
			distanceKm = String.valueOf(walkPath.getDistance() / 1000.0F);
			distanceText.setText(StringUtil.formatNumber(distanceKm) + "km");
			walkRouteOverlay = new WalkRouteLayer(this, map, walkPath,
					walkRouteResult.getStartPos(),
					walkRouteResult.getTargetPos());
			LogUtil.log(walkRouteResult.getStartPos() + "====="
					+ walkRouteResult.getTargetPos() + "========="
					+ walkPath.getSteps().get(0).getDistance());
			walkRouteOverlay.removeFromMap();
			walkRouteOverlay.addToMap();
		} else if (busRouteResult != null && busPath != null) {
			distanceKm = String.valueOf(busPath.getDistance() / 1000.0F);
			distanceText.setText(StringUtil.formatNumber(distanceKm) + "km");
			busRouteOverlay = new BusRouteLayer(this, map, busPath,
					busRouteResult.getStartPos(), busRouteResult.getTargetPos());
			busRouteOverlay.removeFromMap();
			busRouteOverlay.addToMap();
		}
		detailList.setAdapter(new RoutePlanAdapter(RouteDetailAct.this,
				instructions));
	}

	@Override
	public void finish() {
		super.finish();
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_route_detail);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive its onCreate before initMap calls getMap.
		mapView.onCreate(savedInstanceState);
		// Must run before initMap, which reads the fields set here.
		loadRouteSteps();
		initMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public void onMapLoaded() {
		if (drivingRouteOverlay != null) {
			drivingRouteOverlay.zoomToSpan();
		} else if (walkRouteOverlay != null) {
			walkRouteOverlay.zoomToSpan();
		} else if (busRouteOverlay != null) {
			busRouteOverlay.zoomToSpan();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		CameraUpdate cameraUpdate = CameraUpdateFactory
				.newCameraPosition(new CameraPosition(marker.getPosition(),
						map.getCameraPosition().zoom, 0, 0));
		animateCamera(cameraUpdate, null);
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("RouteDetailAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("RouteDetailAct");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
