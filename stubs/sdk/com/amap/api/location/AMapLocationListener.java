package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the AMap location listener: plain, no real service.
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
