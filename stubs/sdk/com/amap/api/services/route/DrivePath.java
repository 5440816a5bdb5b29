package com.amap.api.services.route;

import android.os.Parcel;

import java.util.List;

/**
 * Stand-in for the AMap route search drive path (its steps, metres): plain, no real service. Parcelable, since route results
 * travel in Intents.
 */
public class DrivePath extends Path {

	private final List<DriveStep> steps;

	DrivePath(float distance, List<DriveStep> steps) {
		super(distance);
		this.steps = steps;
	}

	protected DrivePath(Parcel in) {
		super(in);
		steps = in.createTypedArrayList(DriveStep.CREATOR);
	}

	public List<DriveStep> getSteps() {
		return steps;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(steps);
	}

	public static final Creator<DrivePath> CREATOR = new Creator<DrivePath>() {
		@Override
		public DrivePath createFromParcel(Parcel in) {
			return new DrivePath(in);
		}

		@Override
		public DrivePath[] newArray(int size) {
			return new DrivePath[size];
		}
	};
}
