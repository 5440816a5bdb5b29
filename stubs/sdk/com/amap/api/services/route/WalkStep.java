package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap route search walk step: plain, no real service (see RouteStep).
 */
public class WalkStep extends RouteStep {

	WalkStep(String instruction, String road, float distance, List<LatLonPoint> polyline) {
		super(instruction, road, distance, polyline);
	}

	protected WalkStep(Parcel in) {
		super(in);
	}

	public static final Creator<WalkStep> CREATOR = new Creator<WalkStep>() {
		@Override
		public WalkStep createFromParcel(Parcel in) {
			return new WalkStep(in);
		}

		@Override
		public WalkStep[] newArray(int size) {
			return new WalkStep[size];
		}
	};
}
