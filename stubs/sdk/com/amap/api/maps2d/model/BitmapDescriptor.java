package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D marker icon: plain, no real service. It names a drawable resource.
 */
public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The drawable resource id. */
	public int getResourceId() {
		return resourceId;
	}
}
