package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap route search result base (start and target points): plain, no real service. Parcelable, since route results
 * travel in Intents.
 */
public abstract class RouteResult implements Parcelable {

	private final LatLonPoint startPos;
	private final LatLonPoint targetPos;

	RouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
		this.startPos = startPos;
		this.targetPos = targetPos;
	}

	RouteResult(Parcel in) {
		startPos = in.readParcelable(LatLonPoint.class.getClassLoader());
		targetPos = in.readParcelable(LatLonPoint.class.getClassLoader());
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(startPos, flags);
		dest.writeParcelable(targetPos, flags);
	}
}
