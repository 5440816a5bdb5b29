package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 2D walking route overlay: plain, no real service. One leg per step, in
 * the walk colour with the walk icon.
 */
public class WalkRouteOverlay extends RouteOverlay {

	private final WalkPath path;

	public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(context, map, start, end);
		this.path = path;
	}

	@Override
	protected List<Leg> legs() {
		List<Leg> legs = new ArrayList<Leg>();
		if (path != null) {
			for (WalkStep step : path.getSteps()) {
				legs.add(new Leg(step.getPolyline(), step.getInstruction(), getWalkBitmapDescriptor(), getWalkColor()));
			}
		}
		return legs;
	}
}
