package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap route search bus ride of a bus step (line name, stations, stops passed, points): plain, no real service. Parcelable, since route results
 * travel in Intents.
 */
public class RouteBusLineItem implements Parcelable {

	/**
	 * AMap's RouteBusLineItem extends BusLineItem and also lists the passed stations and gives the
	 * ride's distance and duration. This stub keeps only a line name, two stations, a count of
	 * stops and points.
	 */
	private final String busLineName;
	private final BusStationItem departureBusStation;
	private final BusStationItem arrivalBusStation;
	private final int passStationNum;
	private final List<LatLonPoint> polyline;

	RouteBusLineItem(String busLineName, BusStationItem departure, BusStationItem arrival,
			int passStationNum, List<LatLonPoint> polyline) {
		this.busLineName = busLineName;
		this.departureBusStation = departure;
		this.arrivalBusStation = arrival;
		this.passStationNum = passStationNum;
		this.polyline = polyline;
	}

	protected RouteBusLineItem(Parcel in) {
		busLineName = in.readString();
		departureBusStation = in.readParcelable(BusStationItem.class.getClassLoader());
		arrivalBusStation = in.readParcelable(BusStationItem.class.getClassLoader());
		passStationNum = in.readInt();
		polyline = in.createTypedArrayList(LatLonPoint.CREATOR);
	}

	public String getBusLineName() {
		return busLineName;
	}

	public BusStationItem getDepartureBusStation() {
		return departureBusStation;
	}

	public BusStationItem getArrivalBusStation() {
		return arrivalBusStation;
	}

	/** Stations passed between boarding and leaving, neither counted. */
	public int getPassStationNum() {
		return passStationNum;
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
		dest.writeString(busLineName);
		dest.writeParcelable(departureBusStation, flags);
		dest.writeParcelable(arrivalBusStation, flags);
		dest.writeInt(passStationNum);
		dest.writeTypedList(polyline);
	}

	public static final Creator<RouteBusLineItem> CREATOR = new Creator<RouteBusLineItem>() {
		@Override
		public RouteBusLineItem createFromParcel(Parcel in) {
			return new RouteBusLineItem(in);
		}

		@Override
		public RouteBusLineItem[] newArray(int size) {
			return new RouteBusLineItem[size];
		}
	};
}
