/*
 * Subclasses the map library's driving route overlay to swap in app drawables for the start, end
 * and driving markers. It also fixes the route color and the line width; building the route is
 * left to the superclass.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.velvinia.news.mobile.R;

public class DrivingRouteLayer extends DrivingRouteOverlay {

    public DrivingRouteLayer(Context context, AMap aMap, DrivePath drivePath, LatLonPoint startPoint, LatLonPoint endPoint) {
        super(context, aMap, drivePath, startPoint, endPoint);
    }

    /**
     * 起点图标。
     */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_icon_qidian);
    }

    /**
     * 终点图标。
     */
    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_icon_zhongdian);
    }

    @Override
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        // Like the other icon getters, this makes a new descriptor from the resource on each call.
        return BitmapDescriptorFactory.fromResource(R.drawable.map_icon_jiache);
    }

    @Override
    protected int getDriveColor() {
        // This is the same RGB value as the bus layer's line color.
        return Color.rgb(49, 194, 242);
    }

    @Override
    protected float getBuslineWidth() {
        // The value 8.0 is returned from a getter named for bus lines, which the driving overlay
        // also declares.
        return 8.0f;
    }
}
