/*
 * Shows a single cinema, received as the serializable "cinema" extra, on a 2D map with one marker
 * and a custom info window. Tapping the info window opens RoutePlaningAct with the same cinema.
 * onCreate must pass the saved state to mapView.onCreate and set cinema before initMap gets the
 * map. The MapView is then driven through onResume, onPause and onDestroy in step with the
 * activity. startActivity, startActivityForResult and finish add slide animations.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.cinema.CollectDao;
import com.umeng.analytics.MobclickAgent;

/*** 影院定位 */
public class MapCinemaAct extends Activity implements View.OnClickListener,
		AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener {

	private MapView mapView;
	private AMap aMap;
	private Cinema cinema;
	private TextView titleView;
	private CollectDao favoriteHelper;

	private void initMap() {
		((RelativeLayout) findViewById(R.id.rltBack)).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
		titleView.setText(cinema.getName());
		// The map is configured only while aMap is null, so the listeners and the marker are added
		// once.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap.setMyLocationEnabled(true);
			aMap.setOnMapClickListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.stopAnimation();
			aMap.getUiSettings().setZoomControlsEnabled(false);
			addCinemaMarker();
		}
	}

	private void addCinemaMarker() {
		// The marker icon depends on whether CollectDao reports the cinema id as collected.
		// Latitude and longitude are strings, and parseDouble throws for a null or non-numeric
		// value. Anchor 0.5,0.5 centres the icon on the point, and the info window opens right
		// away.
		aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.position(
						new LatLng(Double.parseDouble(cinema.getLatitude()),
								Double.parseDouble(cinema.getLongitude())))
				.title(cinema.getName())
				.icon(favoriteHelper.isCollected(String.valueOf(cinema.getCinemaid())) ? BitmapDescriptorFactory
						.fromResource(R.drawable.map_icon_dingweihong)
						: BitmapDescriptorFactory
								.fromResource(R.drawable.map_icon_dingweilan)))
				.showInfoWindow();
		// Zoom is set first; the camera is then moved to the cinema without changing zoom. Neither
		// step is animated.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		aMap.moveCamera(CameraUpdateFactory
				.changeLatLng(new LatLng(Double.parseDouble(cinema
						.getLatitude()), Double.parseDouble(cinema
						.getLongitude()))));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Not used while getInfoWindow returns a view, because that view replaces the whole info
		// window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(R.layout.my_map_widow,
				null);
		// Reuses a shared info-window layout, hiding the divider and price views so only the name
		// shows.
		infoWindow.findViewById(R.id.ivMapInfoDivider).setVisibility(View.GONE);
		infoWindow.findViewById(R.id.cinemaPrice).setVisibility(View.GONE);
		String title = marker.getTitle();
		TextView txtTitle = ((TextView) infoWindow.findViewById(R.id.cinemaName));
		// Titles of four characters or fewer get two trailing spaces. For example, a
		// three-character name becomes five characters.
		if (title.length() <= 4) {
			txtTitle.setText(title + "  ");
		} else {
			txtTitle.setText(title);
		}
		return infoWindow;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rltBack:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_map_cinema);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// cinema must be set before initMap, which reads its name and coordinates.
		cinema = (Cinema) getIntent().getSerializableExtra("cinema");
		favoriteHelper = new CollectDao(this);
		initMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Intent intent = new Intent(MapCinemaAct.this, RoutePlaningAct.class);
		intent.putExtra("cinema", cinema);
		startActivity(intent);
	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Returning false leaves the map's default marker-click handling in place.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Page and session tracking, paired with the calls in onResume.
		MobclickAgent.onPageEnd("MapCinemaAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("MapCinemaAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every launch from this activity, including the one in onInfoWindowClick, plays the
		// left-push animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
