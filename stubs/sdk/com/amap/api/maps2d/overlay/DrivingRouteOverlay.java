package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 2D driving route overlay: plain, no real service. One leg per step, in
 * the drive colour with the drive icon.
 */
public class DrivingRouteOverlay extends RouteOverlay {

	private final DrivePath path;

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
		super(context, map, start, end);
		this.path = path;
	}

	@Override
	protected List<Leg> legs() {
		List<Leg> legs = new ArrayList<Leg>();
		if (path != null) {
			for (DriveStep step : path.getSteps()) {
				legs.add(new Leg(step.getPolyline(), step.getInstruction(), getDriveBitmapDescriptor(), getDriveColor()));
			}
		}
		return legs;
	}
}
