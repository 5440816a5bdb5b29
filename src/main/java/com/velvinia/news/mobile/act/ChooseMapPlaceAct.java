/*
 * Lets the user pick a point on a map and returns it to the caller. Each map tap replaces the
 * single selection marker and opens its info window; tapping that info window turns the marker's
 * position into the result and finishes with RESULT_OK. When the app already has a location, a
 * marker is drawn there and the camera centred on it. The map view gets the activity's create,
 * resume, pause and destroy calls forwarded to it.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.velvinia.news.mobile.R;
import com.umeng.analytics.MobclickAgent;

public class ChooseMapPlaceAct extends Activity implements AMap.OnMapClickListener,
					AMap.InfoWindowAdapter,
					AMap.OnInfoWindowClickListener,
					AMap.OnCameraChangeListener,
					AMap.OnMarkerClickListener {
	
	private MapView mapView;
	private AMap aMap;
	
	private Marker selectedMarker;
	private LatLonPoint startPoint = null;
	
	/**
	 * Copies latitude and longitude from the map's LatLng into the LatLonPoint type stored in the
	 * result.
	 */
	public static LatLonPoint toLatLonPoint(LatLng point) {
		LatLonPoint latLonPoint = new LatLonPoint(point.latitude, point.longitude);
		return latLonPoint;
	}
	
	private void showCurrentLocation() {
		LatLng location = new LatLng(App.getInstance().getLocation().getLatitude(),
				App.getInstance().getLocation().getLongitude());
		// The location icon is centred on the point by anchor 0.5, 0.5; the camera is zoomed to
		// level 10 and then moved to the point.
		aMap.addMarker(new MarkerOptions().
				position(location).anchor(0.5f, 0.5f).
					icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_icon_xianzaiweizhi)));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(location));
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}
	
	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}
	
	@Override
	public void onCameraChange(CameraPosition arg0) {
		// No impl
	}
	
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		// No impl.
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_place);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// Listeners and UI settings are applied only when no map has been taken yet; the location
		// marker is drawn only if the app already has a location.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap.setOnMapClickListener(this);// 对amap添加点击地图事件监听器
			aMap.setOnMarkerClickListener(this);// 对marker添加点击
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);// 自定义infowindow事件监听器
			aMap.setOnCameraChangeListener(this);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			if (App.getInstance().getLocation() != null ) {
				showCurrentLocation();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	/**
	 * Uses the marker whose info window was tapped. The point is returned under "key_startPoint".
	 */
	@Override
	public void onInfoWindowClick(Marker arg0) {
		startPoint = toLatLonPoint(arg0.getPosition());
		arg0.hideInfoWindow();
		arg0.remove();
		
		Intent intentResult = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("key_startPoint", startPoint);
		intentResult.putExtras(bundle);
		setResult(RESULT_OK, intentResult);
		finish();
	}
	
	@Override
	public void onMapClick(LatLng latng) {
		String result = "点击选择为起点";
		// Only one selection marker exists at a time: the previous one is removed before the new
		// one is added at the tapped point, its icon anchored at the bottom centre.
		if (selectedMarker != null) {
			selectedMarker.remove();
		}
		selectedMarker = aMap.addMarker(new MarkerOptions()
		.anchor(0.5f, 1f)
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.point))
		.position(latng)
		.title(result));
		selectedMarker.showInfoWindow();
	}
	
	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Tapping a marker toggles its info window; false is returned so the tap is not marked as
		// consumed.
		if (arg0.isInfoWindowShown()) {
			arg0.hideInfoWindow();
		} else {
			arg0.showInfoWindow();
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The map view is paused and resumed along with the activity, alongside the page tracking
		// calls.
		mapView.onPause();
		MobclickAgent.onPageEnd("ChooseMapPlaceAct");
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("ChooseMapPlaceAct");
		MobclickAgent.onResume(this);
	}
}
