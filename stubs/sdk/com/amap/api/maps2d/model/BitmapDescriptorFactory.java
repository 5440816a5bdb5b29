package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D marker icon factory: plain, no real service.
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
