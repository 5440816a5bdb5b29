package com.amap.api.maps2d.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 2D route overlay base: plain, no real service. addToMap puts a start and
 * an end marker on the map and, for each leg of the route, a line and a marker (at the leg's
 * middle) with the leg's icon and instruction; removeFromMap takes them off; zoomToSpan fits the
 * camera to the route. Subclasses choose the icons, colours and line width through the protected
 * getters (a null icon is the map's plain dot).
 */
public abstract class RouteOverlay {

	/** One leg of a route as the overlay draws it. */
	protected static final class Leg {
		final List<LatLonPoint> points;
		final String title;
		final BitmapDescriptor icon;
		final int color;

		protected Leg(List<LatLonPoint> points, String title, BitmapDescriptor icon, int color) {
			this.points = points;
			this.title = title;
			this.icon = icon;
			this.color = color;
		}
	}

	private final Context context;
	private final AMap map;
	private final LatLonPoint startPoint;
	private final LatLonPoint endPoint;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> lines = new ArrayList<Polyline>();

	protected RouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint end) {
		this.context = context;
		this.map = map;
		this.startPoint = start;
		this.endPoint = end;
	}

	/** The legs of the route, in order. */
	protected abstract List<Leg> legs();

	public void addToMap() {
		for (Leg leg : legs()) {
			if (leg.points == null || leg.points.size() < 2) {
				continue;
			}
			PolylineOptions line = new PolylineOptions().color(leg.color).width(getBuslineWidth());
			for (LatLonPoint p : leg.points) {
				line.add(toLatLng(p));
			}
			lines.add(map.addPolyline(line));
			LatLonPoint a = leg.points.get(0), b = leg.points.get(leg.points.size() - 1);
			markers.add(map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.position(new LatLng((a.getLatitude() + b.getLatitude()) / 2,
							(a.getLongitude() + b.getLongitude()) / 2))
					.title(leg.title).icon(leg.icon)));
		}
		if (startPoint != null) {
			markers.add(map.addMarker(new MarkerOptions().position(toLatLng(startPoint)).title("起点")
					.icon(getStartBitmapDescriptor())));
		}
		if (endPoint != null) {
			markers.add(map.addMarker(new MarkerOptions().position(toLatLng(endPoint)).title("终点")
					.icon(getEndBitmapDescriptor())));
		}
	}

	public void removeFromMap() {
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
		for (Polyline l : lines) {
			l.remove();
		}
		lines.clear();
	}

	public void zoomToSpan() {
		if (startPoint == null || endPoint == null) {
			return;
		}
		LatLngBounds.Builder b = LatLngBounds.builder().include(toLatLng(startPoint)).include(toLatLng(endPoint));
		for (Leg leg : legs()) {
			if (leg.points != null) {
				for (LatLonPoint p : leg.points) {
					b.include(toLatLng(p));
				}
			}
		}
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
	}

	private static LatLng toLatLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}

	protected BitmapDescriptor getStartBitmapDescriptor() {
		return null;
	}

	protected BitmapDescriptor getEndBitmapDescriptor() {
		return null;
	}

	protected BitmapDescriptor getBusBitmapDescriptor() {
		return null;
	}

	protected BitmapDescriptor getWalkBitmapDescriptor() {
		return null;
	}

	protected BitmapDescriptor getDriveBitmapDescriptor() {
		return null;
	}

	protected int getBusColor() {
		return Color.rgb(83, 127, 240);
	}

	protected int getDriveColor() {
		return Color.rgb(83, 127, 240);
	}

	protected int getWalkColor() {
		return Color.rgb(96, 178, 72);
	}

	protected float getBuslineWidth() {
		return 10f;
	}
}
