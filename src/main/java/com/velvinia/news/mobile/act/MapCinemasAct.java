/*
 * Shows the cinemas handed in through the launching intent as markers on a map, split into
 * collected and uncollected groups by asking CollectDao about each cinema id. onCreate must run
 * loadCinemas before setUpMap, because setUpMap configures the map once and then reads the split
 * lists to place the user's marker, position the camera and add the cinema markers. Tapping a
 * marker recentres the camera at the current zoom. Tapping its custom info window matches the
 * marker position back to a cinema and opens that cinema's detail screen. The bottom buttons pan
 * to the user, the nearest cinema or the first collected cinema.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.cinema.CinemaDao;
import com.velvinia.news.mobile.cinema.CollectDao;
import com.velvinia.news.mobile.util.LogUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近影院地图
 */
public class MapCinemasAct extends Activity implements View.OnClickListener,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.InfoWindowAdapter, AMap.OnMapLoadedListener, AMap.OnMapClickListener {

	private MapView mapView;
	private AMap aMap;
	/**
	 * Full list from the intent; onInfoWindowClick searches it by coordinates to turn a tapped
	 * marker back into a Cinema.
	 */
	private List<Cinema> cinemas;
	private ArrayList<Cinema> uncollectedCinemas;
	private ArrayList<Cinema> collectedCinemas;

	private CollectDao collectStore;

	/**
	 * Marker options are built into these two lists first and handed to the map afterwards, so the
	 * order in which the two groups are added can be chosen.
	 */
	private ArrayList<MarkerOptions> collectedMarkers;
	private ArrayList<MarkerOptions> uncollectedMarkers;

	private UiSettings uiSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_map_cinemas);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive savedInstanceState here, and it gets the matching onResume,
		// onPause and onDestroy calls in the lifecycle methods below.
		mapView.onCreate(savedInstanceState);
		loadCinemas();
		setUpMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	// 经纬度取6位小数
	private String FormStringCoord(String degree) {
		// Parses the text and rounds half up to six decimals, so "39.9087243" becomes 39.908724;
		// the only caller uses it in debug logging, and non-numeric text throws
		// NumberFormatException.
		double value = Double.parseDouble(degree);

		BigDecimal big = new BigDecimal(value);
		BigDecimal data = big.setScale(6, BigDecimal.ROUND_HALF_UP);
		return String.valueOf(data.doubleValue());

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("MapCinemasAct");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("MapCinemasAct");
		MobclickAgent.onPause(this);
	}

	private void setUpMap() {
		findViewById(R.id.rltBack).setOnClickListener(this);
		findViewById(R.id.lltMyPlace).setOnClickListener(this);
		findViewById(R.id.lltCinemaPlace).setOnClickListener(this);
		findViewById(R.id.lltCollectPlace).setOnClickListener(this);
		// The null check means listeners, UI settings and markers are set up once per activity
		// instance, however often setUpMap runs.
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_icon_xianzaiweizhi));
			// 去掉定位按钮
			uiSettings.setMyLocationButtonEnabled(false);
			// 去掉放大缩小控件
			uiSettings.setZoomControlsEnabled(false);
			// 设置定位图标可以显示
			aMap.setMyLocationEnabled(true);
			// 监听地图点击事件
			aMap.setOnMapClickListener(this);
			// 监听marker点击事件
			aMap.setOnMarkerClickListener(this);
			// 监听infowindow点击事件
			aMap.setOnInfoWindowClickListener(this);
			// 设置自定义的infoWindow显示界面
			aMap.setInfoWindowAdapter(this);
			// 监听地图加载完成事件
			aMap.setOnMapLoadedListener(this);
			initMapContent();
		}
	}

	private void animateCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback c) {
		// Every camera pan in this screen animates over 1000 ms; callers pass a null callback
		// because they need no completion notice.
		aMap.animateCamera(cameraUpdate, 1000L, c);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Because this returns a full inflated view, the map uses it as the whole info window,
		// which is why getInfoContents can return null.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.my_map_widow, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	private void render(Marker marker, View view) {
		// 设置影院名字
		String cinemaName = marker.getTitle();
		TextView cinemaNamTV = ((TextView) view.findViewById(R.id.cinemaName));
		// A name of four characters or fewer gets two trailing spaces, so "ABCD" is shown as "ABCD
		// "; longer names are shown unchanged.
		if (cinemaName.length() <= 4) {
			String changedCinemaName = cinemaName + "  ";
			cinemaNamTV.setText(changedCinemaName);
		} else {
			cinemaNamTV.setText(cinemaName);
		}
		// 设置价格
		String price = marker.getSnippet();
		TextView cinemaPrice = ((TextView) view.findViewById(R.id.cinemaPrice));
		// The snippet is built in addCinemaMarkers as "￥" + price + "起", so only a price that
		// concatenates as 0.0 produces exactly this text and is replaced by the no-price label.
		if (price.equals("￥0.0起")) {
			cinemaPrice.setText("暂无售价");
		} else {
			cinemaPrice.setText(price);
		}
	}

	/**
	 * 载入数据
	 */
	@SuppressWarnings("unchecked")
	private void loadCinemas() {
		collectStore = new CollectDao(MapCinemasAct.this);
		// The lists are created only when the extra is present. A cinema is put in the collected
		// group when CollectDao reports its id, converted to a string, as collected, and both
		// groups keep the intent's order.
		if (getIntent().getSerializableExtra("cinemas") != null) {
			cinemas = (List<Cinema>) getIntent().getSerializableExtra("cinemas");
			uncollectedCinemas = new ArrayList<Cinema>();
			collectedCinemas = new ArrayList<Cinema>();
			for (int i = 0; i < cinemas.size(); i++) {
				if (collectStore.isCollected(String.valueOf(cinemas.get(i).getCinemaid()))) {
					collectedCinemas.add(cinemas.get(i));
				} else {
					uncollectedCinemas.add(cinemas.get(i));
				}
			}
		}
	}

	private void initMapContent() {
		// 添加地理位置开始聚焦
		addLocationAndFocus();
		// 添加影院
		addCinemaMarkers();

	}

	/**
	 * 添加当前位置并聚焦
	 */
	private void addLocationAndFocus() {
		// 当前位置
		LatLng curPos = new LatLng(App.getInstance().getLocation().getLatitude(),
				App.getInstance().getLocation().getLongitude());
		// 添加点
		aMap.addMarker(new MarkerOptions()
				.position(curPos)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_icon_xianzaiweizhi)));
		// The camera moves only when both the selected and the located city are known. Matching
		// titles zoom to 14 on the user's position; different titles zoom to 10 on the nearest
		// cinema from CinemaDao. Zoom is set before the centre in each branch.
		if (App.getInstance().getSelectedCity(MapCinemasAct.this) != null
				&& App.getInstance().getLocatedCity() != null) {
			if (App.getInstance().getSelectedCity(MapCinemasAct.this).getTitle()
					.equals(App.getInstance().getLocatedCity().getTitle())) {
				aMap.moveCamera(CameraUpdateFactory.zoomTo(14.0f));
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(curPos));
			} else {
				Cinema cinemaCurrent = new CinemaDao(this).findNearest();
				// 当前影院经纬度
				LatLng latLng = new LatLng(Double.parseDouble(cinemaCurrent
						.getLatitude()),
						Double.parseDouble(cinemaCurrent.getLongitude()));
				aMap.moveCamera(CameraUpdateFactory.zoomTo(10f));
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
			}
		}
	}

	/**
	 * Each cinema's latitude and longitude strings are parsed to doubles, and a non-numeric value
	 * throws NumberFormatException. The 0.5/0.5 anchor centres the icon on the coordinate, and a
	 * price of 35.0 gives the snippet "￥35.0起", which render later reads back.
	 */
	private void addCinemaMarkers() {
		collectedMarkers = new ArrayList<MarkerOptions>();
		uncollectedMarkers = new ArrayList<MarkerOptions>();
		for (int i = 0; i < collectedCinemas.size(); i++) {
			collectedMarkers.add(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.position(
							new LatLng(Double.parseDouble(collectedCinemas
									.get(i).getLatitude()), Double
									.parseDouble(collectedCinemas.get(i)
											.getLongitude())))
					.title(collectedCinemas.get(i).getName())
					.snippet("￥" + collectedCinemas.get(i).getPrice() + "起")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_icon_dingweihong)));
		}
		for (int i = 0; i < uncollectedCinemas.size(); i++) {
			uncollectedMarkers.add(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.position(
							new LatLng(Double.parseDouble(uncollectedCinemas
									.get(i).getLatitude()), Double
									.parseDouble(uncollectedCinemas.get(i)
											.getLongitude())))
					.title(uncollectedCinemas.get(i).getName())
					.snippet("￥" + uncollectedCinemas.get(i).getPrice() + "起")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_icon_dingweilan)));
		}
		// 先加上非收藏
		for (int i = 0; i < uncollectedMarkers.size(); i++) {
			aMap.addMarker(uncollectedMarkers.get(i));
		}
		// 再加收藏
		if (collectedMarkers.size() != 0) {
			for (int i = 0; i < collectedMarkers.size(); i++) {
				aMap.addMarker(collectedMarkers.get(i));
			}
		}
	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// A cinema matches when both of its parsed coordinates lie within 0.00001 degrees of the
		// marker position. The loop does not stop at a match, so the last matching cinema is the
		// one sent to the detail screen.
		double lat = marker.getPosition().latitude;
		double lng = marker.getPosition().longitude;
		LogUtil.debug("点击位置" + lat + "===" + lng + "\n");
		Cinema cinema = null;
		for (int i = 0; i < cinemas.size(); i++) {
			LogUtil.debug(cinemas.get(i).getName() + ">>"
					+ FormStringCoord(cinemas.get(i).getLatitude()) + "==="
					+ FormStringCoord(cinemas.get(i).getLongitude()) + "\n");
			if (Math.abs(Double.parseDouble(cinemas.get(i).getLatitude()) - lat) < 0.00001
					&& Math.abs(Double.parseDouble(cinemas.get(i)
							.getLongitude()) - lng) < 0.00001) {
				cinema = cinemas.get(i);
			}
		}
		Intent intent = new Intent(this, CinemaDetailAct.class);
		intent.putExtra("cinema", cinema);
		startActivity(intent);

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The camera is rebuilt with the marker as target, the current zoom, and tilt and bearing
		// reset to 0. Returning false leaves the map's default marker handling in place, such as
		// showing the info window.
		CameraPosition mCameraPosition = aMap.getCameraPosition();
		CameraPosition cameraPosition = new CameraPosition(marker.getPosition(),
				mCameraPosition.zoom, 0, 0);
		CameraUpdate mCameraUpdate = CameraUpdateFactory
				.newCameraPosition(cameraPosition);
		animateCamera(mCameraUpdate, null);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rltBack:
			onBackPressed();
			break;
		case R.id.lltMyPlace:
			// Only the centre changes here; the current zoom level is kept.
			animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(App.getInstance().getLocation().getLatitude(),
					App.getInstance().getLocation().getLongitude())), null);
			break;
		case R.id.lltCinemaPlace:
			// The nearest cinema comes from CinemaDao rather than from the intent's list.
			focusCinema(new CinemaDao(this).findNearest());
			break;
		case R.id.lltCollectPlace:
			// The first collected cinema is the first one in the intent's order that CollectDao
			// reported as collected.
			if (collectedCinemas.isEmpty()) {
				ToastUtil.show(this, "暂无常去影院");
			} else {
				focusCinema(collectedCinemas.get(0));
			}
			break;
		}

	}

	private void focusCinema(Cinema cinema) {
		animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(cinema.getLatitude()),
				Double.parseDouble(cinema.getLongitude()))), null);
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onMapClick(LatLng point) {
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// The transition is overridden right after the activity starts, so screens opened from
		// here slide in from the left.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing uses the opposite slide, to match the left-in animation used when screens are
		// opened.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
