/*
 * Opens route details for walking. Whichever row is tapped, the activity's current walkResult goes
 * in under key_walkpath and its routeSummary under key_value, then RouteDetailAct starts.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.util.Logger;

class RoutePlaningWalkPathClickListener implements AdapterView.OnItemClickListener{

	final RoutePlaningAct routePlaningAct;

	RoutePlaningWalkPathClickListener(RoutePlaningAct routePlaningAct){
		this.routePlaningAct = routePlaningAct;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(routePlaningAct, RouteDetailAct.class);
		Bundle b = new Bundle();
		Logger.logValue(routePlaningAct.driveResult!=null);
		// The tapped position is not used: the single walkResult and routeSummary are always sent,
		// whichever row was tapped.
		b.putParcelable("key_walkpath", routePlaningAct.walkResult);
		// The bundle's entries are copied into the intent, so key_value, added afterwards, sits
		// beside key_walkpath as a plain extra.
		intent.putExtras(b);
		intent.putExtra("key_value",routePlaningAct.routeSummary);
		routePlaningAct.startActivity(intent);

	}
}
