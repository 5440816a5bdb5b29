package com.amap.api.services.route;

import android.os.Parcel;

import java.util.List;

/**
 * Stand-in for the AMap route search walk path (its steps, metres): plain, no real service. Parcelable, since route results
 * travel in Intents.
 */
public class WalkPath extends Path {

	private final List<WalkStep> steps;

	WalkPath(float distance, List<WalkStep> steps) {
		super(distance);
		this.steps = steps;
	}

	protected WalkPath(Parcel in) {
		super(in);
		steps = in.createTypedArrayList(WalkStep.CREATOR);
	}

	public List<WalkStep> getSteps() {
		return steps;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(steps);
	}

	public static final Creator<WalkPath> CREATOR = new Creator<WalkPath>() {
		@Override
		public WalkPath createFromParcel(Parcel in) {
			return new WalkPath(in);
		}

		@Override
		public WalkPath[] newArray(int size) {
			return new WalkPath[size];
		}
	};
}
