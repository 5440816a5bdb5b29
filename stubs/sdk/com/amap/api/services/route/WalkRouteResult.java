package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap route search walk route result (its paths, start and target): plain, no real service. Parcelable, since route results
 * travel in Intents.
 */
public class WalkRouteResult extends RouteResult {

	private final List<WalkPath> paths;

	WalkRouteResult(LatLonPoint start, LatLonPoint target, List<WalkPath> paths) {
		super(start, target);
		this.paths = paths;
	}

	protected WalkRouteResult(Parcel in) {
		super(in);
		paths = in.createTypedArrayList(WalkPath.CREATOR);
	}

	public List<WalkPath> getPaths() {
		return paths;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(paths);
	}

	public static final Creator<WalkRouteResult> CREATOR = new Creator<WalkRouteResult>() {
		@Override
		public WalkRouteResult createFromParcel(Parcel in) {
			return new WalkRouteResult(in);
		}

		@Override
		public WalkRouteResult[] newArray(int size) {
			return new WalkRouteResult[size];
		}
	};
}
