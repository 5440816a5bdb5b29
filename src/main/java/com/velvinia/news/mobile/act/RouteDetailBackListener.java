/*
 * Handles a tap on the route detail's back control the same way as the system back key, by calling
 * onBackPressed.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

class RouteDetailBackListener implements View.OnClickListener {

	final RouteDetailAct routeDetailAct;
	
	RouteDetailBackListener(RouteDetailAct routeDetailAct){
		this.routeDetailAct = routeDetailAct;
	}
	
	@Override
	public void onClick(View v) {
		routeDetailAct.onBackPressed();
	}
}
