package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the AMap route search path base (length in metres, time in seconds): plain, no real service. Parcelable, since route results
 * travel in Intents.
 */
public abstract class Path implements Parcelable {

	private float distance;
	private long duration;

	Path(float distance, long duration) {
		this.distance = distance;
		this.duration = duration;
	}

	Path(Parcel in) {
		distance = in.readFloat();
		duration = in.readLong();
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(distance);
		dest.writeLong(duration);
	}
}
