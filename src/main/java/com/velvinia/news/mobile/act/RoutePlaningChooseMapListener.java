/*
 * Handles the dialog choice by launching the map place chooser for a result, ignoring which button
 * was pressed. The route planning activity gets the result back under request code 11.
 */
package com.velvinia.news.mobile.act;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 地图上选点，然后回调回来
 */
class RoutePlaningChooseMapListener implements DialogInterface.OnClickListener {

	final RoutePlaningAct routePlaningAct;

	RoutePlaningChooseMapListener(RoutePlaningAct routePlaningAct){
		this.routePlaningAct = routePlaningAct;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(routePlaningAct, ChooseMapPlaceAct.class);
		routePlaningAct.startActivityForResult(intent, 11);
	}
}
