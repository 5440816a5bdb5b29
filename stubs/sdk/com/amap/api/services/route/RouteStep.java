package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for what the AMap route search's drive and walk steps hold (a road, an instruction, metres and
 * the points it follows): plain, no real service. Parcelable, since route results travel in Intents.
 */
abstract class RouteStep implements Parcelable {

	private final String instruction;
	private final String road;
	private final float distance;
	private final List<LatLonPoint> polyline;

	RouteStep(String instruction, String road, float distance, List<LatLonPoint> polyline) {
		this.instruction = instruction;
		this.road = road;
		this.distance = distance;
		this.polyline = polyline;
	}

	RouteStep(Parcel in) {
		instruction = in.readString();
		road = in.readString();
		distance = in.readFloat();
		polyline = in.createTypedArrayList(LatLonPoint.CREATOR);
	}

	public String getInstruction() {
		return instruction;
	}

	public String getRoad() {
		return road;
	}

	public float getDistance() {
		return distance;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline != null ? polyline : new ArrayList<LatLonPoint>();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(instruction);
		dest.writeString(road);
		dest.writeFloat(distance);
		dest.writeTypedList(polyline);
	}
}
