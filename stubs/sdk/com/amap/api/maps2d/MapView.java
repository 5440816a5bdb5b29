/*
 * The view draws a plain background, the polylines and a child view for each marker, with no map
 * tiles, unlike the real AMap MapView, which renders map tiles.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AMap 2D map view: plain, no real service and no tiles. A FrameLayout that
 * draws a plain background, the polylines of its AMap, each marker as a child ImageView (its
 * icon, or a red dot; content description = the marker's title) at the marker's point and the
 * shown info window as a child above it. Tapping a marker view, the info window or the bare map
 * (a touch down and up) goes to the AMap's listeners. The host forwards its lifecycle:
 * onCreate(Bundle) restores the camera that onSaveInstanceState(Bundle) saved.
 */
public class MapView extends FrameLayout {

	private static final String KEY_LAT = "stand_in_map_lat";
	private static final String KEY_LNG = "stand_in_map_lng";
	private static final String KEY_ZOOM = "stand_in_map_zoom";

	private AMap map;
	private final Map<Marker, View> markerViews = new HashMap<Marker, View>();
	private View infoWindow;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;
	private boolean tapping;

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(236, 232, 222));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
			getMap().setCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble(KEY_LAT),
					savedInstanceState.getDouble(KEY_LNG)), savedInstanceState.getFloat(KEY_ZOOM), 0f, 0f));
		}
	}

	/**
	 * These lifecycle methods are empty in this stub, unlike the real MapView, which needs the
	 * host to forward them to resume, pause and release its map rendering.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition c = getMap().getCameraPosition();
		outState.putDouble(KEY_LAT, c.target.latitude);
		outState.putDouble(KEY_LNG, c.target.longitude);
		outState.putFloat(KEY_ZOOM, c.zoom);
	}

	float density() {
		return getResources().getDisplayMetrics().density;
	}

	private int dp(float v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	// ---- markers and the info window ----

	void addMarkerView(final Marker marker) {
		ImageView v = new ImageView(getContext());
		MarkerOptions o = marker.getOptions();
		if (o.getIcon() != null && o.getIcon().getResourceId() != 0) {
			v.setImageResource(o.getIcon().getResourceId());
		} else {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(Color.rgb(220, 60, 50));
			dot.setStroke(dp(2), Color.WHITE);
			dot.setSize(dp(18), dp(18));
			v.setImageDrawable(dot);
		}
		v.setContentDescription(o.getTitle());
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getMap().markerTapped(marker);
			}
		});
		markerViews.put(marker, v);
		// Keeps the info window on top.
		addView(v, infoWindow != null ? indexOfChild(infoWindow) : getChildCount(),
				new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	void removeMarkerView(Marker marker) {
		View v = markerViews.remove(marker);
		if (v != null) {
			removeView(v);
		}
	}

	/**
	 * The adapter's window, else its contents in a plain frame, else a plain frame with the
	 * title and snippet; null when there is nothing to show.
	 */
	View makeInfoWindow(Marker marker, AMap.InfoWindowAdapter adapter) {
		View window = adapter != null ? adapter.getInfoWindow(marker) : null;
		if (window != null) {
			return window;
		}
		View contents = adapter != null ? adapter.getInfoContents(marker) : null;
		if (contents == null) {
			if (marker.getTitle() == null && marker.getSnippet() == null) {
				return null;
			}
			LinearLayout texts = new LinearLayout(getContext());
			texts.setOrientation(LinearLayout.VERTICAL);
			if (marker.getTitle() != null) {
				TextView title = new TextView(getContext());
				title.setText(marker.getTitle());
				title.setTextColor(Color.rgb(40, 40, 40));
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				texts.addView(title);
			}
			if (marker.getSnippet() != null) {
				TextView snippet = new TextView(getContext());
				snippet.setText(marker.getSnippet());
				snippet.setTextColor(Color.rgb(100, 100, 100));
				snippet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				texts.addView(snippet);
			}
			contents = texts;
		}
		FrameLayout frame = new FrameLayout(getContext());
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setStroke(dp(1), Color.rgb(180, 180, 180));
		bg.setCornerRadius(dp(4));
		frame.setBackground(bg);
		frame.setPadding(dp(8), dp(6), dp(8), dp(6));
		frame.addView(contents);
		return frame;
	}

	void showInfoWindow(final Marker marker, View window) {
		hideInfoWindow();
		infoWindow = window;
		if (window.getParent() instanceof ViewGroup) {
			((ViewGroup) window.getParent()).removeView(window);
		}
		window.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getMap().infoWindowTapped(marker);
			}
		});
		addView(window, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	void hideInfoWindow() {
		if (infoWindow != null) {
			removeView(infoWindow);
			infoWindow = null;
		}
	}

	// ---- drawing and layout ----

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			getMap().onViewSized();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (map == null) {
			return;
		}
		for (Map.Entry<Marker, View> e : markerViews.entrySet()) {
			MarkerOptions o = e.getKey().getOptions();
			View v = e.getValue();
			if (o.getPosition() == null) {
				continue;
			}
			float[] p = map.toScreen(o.getPosition());
			int l = Math.round(p[0] - o.getAnchorU() * v.getMeasuredWidth());
			int t = Math.round(p[1] - o.getAnchorV() * v.getMeasuredHeight());
			v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
		}
		Marker shown = map.infoWindowMarker();
		View anchor = shown != null ? markerViews.get(shown) : null;
		if (infoWindow != null && anchor != null) {
			int w = infoWindow.getMeasuredWidth(), h = infoWindow.getMeasuredHeight();
			int l = (anchor.getLeft() + anchor.getRight()) / 2 - w / 2;
			int t = anchor.getTop() - h;
			infoWindow.layout(l, t, l + w, t + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (map == null) {
			return;
		}
		for (Polyline line : map.polylines()) {
			List<LatLng> points = line.getOptions().getPoints();
			if (points.size() < 2) {
				continue;
			}
			Path path = new Path();
			for (int i = 0; i < points.size(); i++) {
				float[] p = map.toScreen(points.get(i));
				if (i == 0) {
					path.moveTo(p[0], p[1]);
				} else {
					path.lineTo(p[0], p[1]);
				}
			}
			linePaint.setColor(line.getOptions().getColor());
			linePaint.setStrokeWidth(line.getOptions().getWidth());
			canvas.drawPath(path, linePaint);
		}
	}

	/**
	 * Only taps are recognised here: a move beyond touch slop cancels the tap, and no drag or
	 * pinch moves or zooms the camera, unlike the real view, whose gestures pan and zoom the map.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			tapping = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
				tapping = false;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (tapping) {
				tapping = false;
				performClick();
				getMap().mapTapped(event.getX(), event.getY());
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			tapping = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
