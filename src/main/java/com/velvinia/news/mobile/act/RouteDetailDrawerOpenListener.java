/*
 * Counterpart of the close listener. When the sliding drawer opens, naviImage switches to the
 * close-map selector background.
 */
package com.velvinia.news.mobile.act;

import android.widget.SlidingDrawer;

import com.velvinia.news.mobile.R;

class RouteDetailDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

	final RouteDetailAct routeDetailAct;
	
	RouteDetailDrawerOpenListener(RouteDetailAct routeDetailAct){
		this.routeDetailAct = routeDetailAct;
	}
	
	@Override
	public void onDrawerOpened() {
		routeDetailAct.naviImage.setBackgroundResource(R.drawable.selector_map_close);
	}
}
