/*
 * Subclasses the map library's walking route overlay to supply the app's start, end and walking
 * marker icons and a fixed line width. The route itself is left to the superclass.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.velvinia.news.mobile.R;

public class WalkRouteLayer extends WalkRouteOverlay {

    public WalkRouteLayer(Context context, AMap aMap, WalkPath walkPath, LatLonPoint startPoint, LatLonPoint endPoint) {
        super(context, aMap, walkPath, startPoint, endPoint);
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
    protected BitmapDescriptor getWalkBitmapDescriptor() {
        // This is the same walking drawable that the bus layer uses for its walking segments.
        return BitmapDescriptorFactory.fromResource(R.drawable.map_icon_buxing);
    }

    @Override
    protected float getBuslineWidth() {
        // The width is 8.0, the same value the bus and driving layers use.
        return 8.0f;
    }
}
