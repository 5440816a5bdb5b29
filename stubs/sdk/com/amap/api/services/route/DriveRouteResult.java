package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap route search drive route result (its paths, start and target): plain, no real service. Parcelable, since route results
 * travel in Intents.
 */
public class DriveRouteResult extends RouteResult {

	private final List<DrivePath> paths;

	DriveRouteResult(LatLonPoint start, LatLonPoint target, List<DrivePath> paths) {
		super(start, target);
		this.paths = paths;
	}

	protected DriveRouteResult(Parcel in) {
		super(in);
		paths = in.createTypedArrayList(DrivePath.CREATOR);
	}

	public List<DrivePath> getPaths() {
		return paths;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(paths);
	}

	public static final Creator<DriveRouteResult> CREATOR = new Creator<DriveRouteResult>() {
		@Override
		public DriveRouteResult createFromParcel(Parcel in) {
			return new DriveRouteResult(in);
		}

		@Override
		public DriveRouteResult[] newArray(int size) {
			return new DriveRouteResult[size];
		}
	};
}
