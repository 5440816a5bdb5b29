package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D my-location style: plain, no real service. It only keeps the icon.
 */
public class MyLocationStyle {

	private BitmapDescriptor icon;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
