package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap route search walk part of a bus step (its walk steps, metres): plain, no real service. Parcelable, since route results
 * travel in Intents.
 */
public class RouteBusWalkItem extends WalkPath {

	RouteBusWalkItem(float distance, List<WalkStep> steps) {
		super(distance, steps);
	}

	protected RouteBusWalkItem(Parcel in) {
		super(in);
	}

	/** The points of all its steps, in order. */
	public List<LatLonPoint> getPolyline() {
		List<LatLonPoint> points = new ArrayList<LatLonPoint>();
		for (WalkStep s : getSteps()) {
			points.addAll(s.getPolyline());
		}
		return points;
	}

	public static final Creator<RouteBusWalkItem> CREATOR = new Creator<RouteBusWalkItem>() {
		@Override
		public RouteBusWalkItem createFromParcel(Parcel in) {
			return new RouteBusWalkItem(in);
		}

		@Override
		public RouteBusWalkItem[] newArray(int size) {
			return new RouteBusWalkItem[size];
		}
	};
}
