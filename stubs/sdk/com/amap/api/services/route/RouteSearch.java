package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AMap route search: plain, no real service and no road data. Each search
 * answers on the main looper, right after the request, through the listener with error code 0
 * and one straight path from start to end: its length is the great-circle (haversine) distance
 * between the two points. Walk and drive paths have one step along "直线路段"; a bus path has one
 * ride on "直达专线(起点--终点)" from 起点站 to 终点站, passing one station per kilometre less
 * one. A query without both points answers error code 1 and no result.
 */
public class RouteSearch {

	static final double EARTH_RADIUS_M = 6371000.0;
	static final String ROAD = "直线路段";
	static final String BUS_LINE = "直达专线(起点--终点)";

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class BusRouteQuery {
		private final FromAndTo fromAndTo;

		/** mode, city and night-bus flag change nothing in the stand-in. */
		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}

	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;

		/** mode, passed-by points, avoided areas and road change nothing in the stand-in. */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}

	public static class WalkRouteQuery {
		private final FromAndTo fromAndTo;

		/** mode changes nothing in the stand-in. */
		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		final FromAndTo ft = query != null ? query.getFromAndTo() : null;
		final OnRouteSearchListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (l == null) {
					return;
				}
				if (!complete(ft)) {
					l.onBusRouteSearched(null, 1);
					return;
				}
				float d = distance(ft);
				BusStationItem departure = new BusStationItem("起点站");
				BusStationItem arrival = new BusStationItem("终点站");
				int passed = Math.max(0, Math.round(d / 1000f) - 1);
				RouteBusLineItem line = new RouteBusLineItem(BUS_LINE, departure, arrival, passed, line(ft));
				BusPath path = new BusPath(d, list(new BusStep(null, line)));
				l.onBusRouteSearched(new BusRouteResult(ft.getFrom(), ft.getTo(), list(path)), 0);
			}
		});
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		final FromAndTo ft = query != null ? query.getFromAndTo() : null;
		final OnRouteSearchListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (l == null) {
					return;
				}
				if (!complete(ft)) {
					l.onDriveRouteSearched(null, 1);
					return;
				}
				float d = distance(ft);
				DriveStep step = new DriveStep("沿" + ROAD + "行驶" + Math.round(d) + "米到达终点", ROAD, d, line(ft));
				DrivePath path = new DrivePath(d, list(step));
				l.onDriveRouteSearched(new DriveRouteResult(ft.getFrom(), ft.getTo(), list(path)), 0);
			}
		});
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		final FromAndTo ft = query != null ? query.getFromAndTo() : null;
		final OnRouteSearchListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (l == null) {
					return;
				}
				if (!complete(ft)) {
					l.onWalkRouteSearched(null, 1);
					return;
				}
				float d = distance(ft);
				WalkStep step = new WalkStep("沿" + ROAD + "步行" + Math.round(d) + "米到达终点", ROAD, d, line(ft));
				WalkPath path = new WalkPath(d, list(step));
				l.onWalkRouteSearched(new WalkRouteResult(ft.getFrom(), ft.getTo(), list(path)), 0);
			}
		});
	}

	private static boolean complete(FromAndTo ft) {
		return ft != null && ft.getFrom() != null && ft.getTo() != null;
	}

	private static <T> List<T> list(T item) {
		List<T> l = new ArrayList<T>();
		l.add(item);
		return l;
	}

	private static List<LatLonPoint> line(FromAndTo ft) {
		return new ArrayList<LatLonPoint>(Arrays.asList(ft.getFrom(), ft.getTo()));
	}

	/** Great-circle distance in metres (haversine). */
	static float distance(FromAndTo ft) {
		double lat1 = Math.toRadians(ft.getFrom().getLatitude());
		double lat2 = Math.toRadians(ft.getTo().getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(ft.getTo().getLongitude() - ft.getFrom().getLongitude());
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (float) (2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a))));
	}
}
