package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap route search bus station (name and point): plain, no real service. Parcelable, since route results
 * travel in Intents.
 */
public class BusStationItem implements Parcelable {

	private final String busStationName;
	private final LatLonPoint latLonPoint;

	BusStationItem(String busStationName, LatLonPoint latLonPoint) {
		this.busStationName = busStationName;
		this.latLonPoint = latLonPoint;
	}

	protected BusStationItem(Parcel in) {
		busStationName = in.readString();
		latLonPoint = in.readParcelable(LatLonPoint.class.getClassLoader());
	}

	public String getBusStationName() {
		return busStationName;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(busStationName);
		dest.writeParcelable(latLonPoint, flags);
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
