package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the AMap route search bus station (its name): plain, no real service. Parcelable, since route results
 * travel in Intents.
 */
public class BusStationItem implements Parcelable {

	private final String busStationName;

	BusStationItem(String busStationName) {
		this.busStationName = busStationName;
	}

	protected BusStationItem(Parcel in) {
		busStationName = in.readString();
	}

	public String getBusStationName() {
		return busStationName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(busStationName);
	}

	public static final Creator<BusStationItem> CREATOR = new Creator<BusStationItem>() {
		@Override
		public BusStationItem createFromParcel(Parcel in) {
			return new BusStationItem(in);
		}

		@Override
		public BusStationItem[] newArray(int size) {
			return new BusStationItem[size];
		}
	};
}
