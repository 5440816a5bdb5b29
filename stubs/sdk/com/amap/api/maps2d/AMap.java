package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 2D map controller: plain, no real service and no tiles. It keeps the
 * markers, the polylines, the camera (target and zoom, Web Mercator), the listeners and the one
 * info window shown; its MapView draws them. Camera changes take effect at once (an animation
 * ends at once and calls its callback's onFinish) and are reported to the camera listener.
 * A marker tap goes to the marker listener and, unless it returns true, shows the marker's info
 * window; a tap on the info window goes to the info-window listener; a tap on the bare map hides
 * the info window and goes to the map-click listener with the point under the finger. The
 * map-loaded listener is called once, after the view first has a size.
 */
public final class AMap {

	static final double TILE = 256.0;
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 19f;

	/** Told when a camera animation ends; the stand-in's end at once. */
	public interface CancelableCallback {
		void onFinish();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(39.9042, 116.4074), 10f, 0f, 0f);
	private Marker infoWindowMarker;
	private boolean myLocationEnabled;
	private boolean loadedReported;

	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMapLoadedListener mapLoadedListener;
	private OnCameraChangeListener cameraChangeListener;

	private final Marker.Owner markerOwner = new Marker.Owner() {
		@Override
		public void showInfoWindow(Marker marker) {
			if (!markers.contains(marker)) {
				return;
			}
			View window = view.makeInfoWindow(marker, infoWindowAdapter);
			if (window == null) {
				return;
			}
			infoWindowMarker = marker;
			view.showInfoWindow(marker, window);
		}

		@Override
		public void hideInfoWindow(Marker marker) {
			if (infoWindowMarker == marker) {
				infoWindowMarker = null;
				view.hideInfoWindow();
			}
		}

		@Override
		public boolean isInfoWindowShown(Marker marker) {
			return infoWindowMarker == marker;
		}

		@Override
		public void removeMarker(Marker marker) {
			hideInfoWindow(marker);
			if (markers.remove(marker)) {
				view.removeMarkerView(marker);
			}
		}
	};

	private final Polyline.Owner polylineOwner = new Polyline.Owner() {
		@Override
		public void removePolyline(Polyline polyline) {
			if (polylines.remove(polyline)) {
				view.invalidate();
			}
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Kept only: the stand-in map draws no location of its own. */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
		loadedReported = false;
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			reportLoaded();
		}
	}

	/** Animations end at once in the stand-in: nothing to stop. */
	public void stopAnimation() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markerOwner);
		markers.add(marker);
		view.addMarkerView(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, polylineOwner);
		polylines.add(polyline);
		view.invalidate();
		return polyline;
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera, view.getWidth(), view.getHeight(), view.density());
		view.requestLayout();
		view.invalidate();
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	// ---- used by MapView ----

	List<Marker> markers() {
		return markers;
	}

	List<Polyline> polylines() {
		return polylines;
	}

	Marker infoWindowMarker() {
		return infoWindowMarker;
	}

	void setCamera(CameraPosition position) {
		camera = position;
	}

	void onViewSized() {
		if (!loadedReported && mapLoadedListener != null) {
			reportLoaded();
		}
	}

	private void reportLoaded() {
		loadedReported = true;
		final OnMapLoadedListener l = mapLoadedListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onMapLoaded();
			}
		});
	}

	void markerTapped(Marker marker) {
		if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
			return;
		}
		if (markers.contains(marker)) {
			marker.showInfoWindow();
		}
	}

	void infoWindowTapped(Marker marker) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	void mapTapped(float x, float y) {
		if (infoWindowMarker != null) {
			infoWindowMarker.hideInfoWindow();
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(fromScreen(x, y));
		}
	}

	/** Screen position of a point in the view, in pixels. */
	float[] toScreen(LatLng p) {
		double ws = worldSize();
		float x = (float) (view.getWidth() / 2.0 + (mercX(p.longitude) - mercX(camera.target.longitude)) * ws);
		float y = (float) (view.getHeight() / 2.0 + (mercY(p.latitude) - mercY(camera.target.latitude)) * ws);
		return new float[] { x, y };
	}

	LatLng fromScreen(float x, float y) {
		double ws = worldSize();
		double mx = mercX(camera.target.longitude) + (x - view.getWidth() / 2.0) / ws;
		double my = mercY(camera.target.latitude) + (y - view.getHeight() / 2.0) / ws;
		return new LatLng(latOf(my), lngOf(mx));
	}

	private double worldSize() {
		return TILE * view.density() * Math.pow(2, camera.zoom);
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	/** Web Mercator, 0..1 from west to east. */
	static double mercX(double lng) {
		return (lng + 180.0) / 360.0;
	}

	/** Web Mercator, 0..1 from north to south. */
	static double mercY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	static double lngOf(double x) {
		return x * 360.0 - 180.0;
	}

	static double latOf(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}
}
