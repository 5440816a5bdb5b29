/*
 * Keeps the route detail's navigation image in step with the sliding drawer. When the drawer
 * closes, naviImage gets the open-map selector background.
 */
package com.velvinia.news.mobile.act;

import android.widget.SlidingDrawer;

import com.velvinia.news.mobile.R;

class RouteDetailDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

	final RouteDetailAct routeDetailAct;
	
	RouteDetailDrawerCloseListener(RouteDetailAct routeDetailAct){
		this.routeDetailAct = routeDetailAct;
	}
	
	@Override
	public void onDrawerClosed() {
		routeDetailAct.naviImage.setBackgroundResource(R.drawable.selector_map_open);
	}
}
