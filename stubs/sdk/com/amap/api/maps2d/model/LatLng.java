package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D map point: plain, no real service.
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
