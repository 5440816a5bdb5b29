/*
 * Subclasses the map library's bus route overlay only to change how the route looks: the
 * constructor hands everything to the superclass unchanged, and the other methods return the app's
 * own drawables for the markers, plus a fixed line color and a fixed line width.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.velvinia.news.mobile.R;

public class BusRouteLayer extends BusRouteOverlay {

    /**
     * Path and end points go straight to the superclass, which does the route building and
     * drawing.
     */
    public BusRouteLayer(Context context, AMap aMap, BusPath busPath, LatLonPoint startPoint, LatLonPoint endPoint) {
        super(context, aMap, busPath, startPoint, endPoint);
    }

    /**
     * 起点图标。
     */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        // A new descriptor is made from the drawable resource on every call; nothing is cached
        // here.
        return BitmapDescriptorFactory.fromResource(R.drawable.map_icon_qidian);
    }

    /**
     * 终点图标。
     */
    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_icon_zhongdian);
    }

    /**
     * 公交站点图标
     */
    @Override
    protected BitmapDescriptor getBusBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_icon_gongjiao);
    }

    /**
     * 步行图标
     */
    @Override
    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_icon_buxing);
    }

    @Override
    protected int getBusColor() {
        // This is the same RGB value that the driving layer uses for its line.
        return Color.rgb(49, 194, 242);
    }

    @Override
    protected float getBuslineWidth() {
        // The width is a constant 8.0, the same value that the driving and walking layers return.
        return 8.0f;
    }

}
