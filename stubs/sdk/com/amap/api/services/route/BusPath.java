package com.amap.api.services.route;

import android.os.Parcel;

import java.util.List;

/**
 * Stand-in for the AMap route search bus path (its steps, metres): plain, no real service. Parcelable, since route results
 * travel in Intents.
 */
public class BusPath extends Path {

	private final List<BusStep> steps;

	BusPath(float distance, List<BusStep> steps) {
		super(distance);
		this.steps = steps;
	}

	protected BusPath(Parcel in) {
		super(in);
		steps = in.createTypedArrayList(BusStep.CREATOR);
	}

	public List<BusStep> getSteps() {
		return steps;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(steps);
	}

	public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
		@Override
		public BusPath createFromParcel(Parcel in) {
			return new BusPath(in);
		}

		@Override
		public BusPath[] newArray(int size) {
			return new BusPath[size];
		}
	};
}
