package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the AMap route search path base (length in metres): plain, no real service. Parcelable, since route results
 * travel in Intents.
 */
public abstract class Path implements Parcelable {

	private float distance;

	Path(float distance) {
		this.distance = distance;
	}

	Path(Parcel in) {
		distance = in.readFloat();
	}

	public float getDistance() {
		return distance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(distance);
	}
}
