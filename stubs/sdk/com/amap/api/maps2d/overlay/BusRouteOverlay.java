package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 2D bus route overlay: plain, no real service. Each step gives a walking
 * leg (walk colour and icon) and a bus leg (bus colour and icon, titled with the line name).
 */
public class BusRouteOverlay extends RouteOverlay {

	private final BusPath path;

	public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
		super(context, map, start, end);
		this.path = path;
	}

	@Override
	protected List<Leg> legs() {
		List<Leg> legs = new ArrayList<Leg>();
		if (path != null) {
			for (BusStep step : path.getSteps()) {
				RouteBusWalkItem walk = step.getWalk();
				if (walk != null) {
					legs.add(new Leg(walk.getPolyline(), "步行" + walk.getDistance() + "米", getWalkBitmapDescriptor(), getWalkColor()));
				}
				RouteBusLineItem line = step.getBusLine();
				if (line != null) {
					legs.add(new Leg(line.getPolyline(), line.getBusLineName(), getBusBitmapDescriptor(), getBusColor()));
				}
			}
		}
		return legs;
	}
}
