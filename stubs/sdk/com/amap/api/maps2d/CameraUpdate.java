package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

/**
 * Stand-in for the AMap 2D camera change: plain, no real service. It turns the current camera (and
 * the map view's size, for bounds) into the next one.
 */
public abstract class CameraUpdate {

	abstract CameraPosition apply(CameraPosition current, int width, int height, float density);
}
