package com.amap.api.maps2d;

/**
 * Stand-in for the AMap 2D UI settings: plain, no real service. The stand-in map draws no
 * controls; the settings are only kept.
 */
public final class UiSettings {

	private boolean myLocationButtonEnabled;
	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
