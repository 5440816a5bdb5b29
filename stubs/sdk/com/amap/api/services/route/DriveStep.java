package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap route search drive step: plain, no real service (see RouteStep).
 */
public class DriveStep extends RouteStep {

	DriveStep(String instruction, String road, float distance, List<LatLonPoint> polyline) {
		super(instruction, road, distance, polyline);
	}

	protected DriveStep(Parcel in) {
		super(in);
	}

	public static final Creator<DriveStep> CREATOR = new Creator<DriveStep>() {
		@Override
		public DriveStep createFromParcel(Parcel in) {
			return new DriveStep(in);
		}

		@Override
		public DriveStep[] newArray(int size) {
			return new DriveStep[size];
		}
	};
}
