/*
 * Opens route details for a tapped bus route. It bundles the activity's full busResult with the
 * route at the tapped position in the list given at construction.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.util.Logger;

import java.util.List;

class RoutePlaningBusPathClickListener  implements AdapterView.OnItemClickListener {

	final RoutePlaningAct routePlaningAct;
	/**
	 * Raw list, with each element cast to Parcelable when tapped. Positions index straight into
	 * it, so its order must match the adapter's rows.
	 */
	private final List paths;
	
	RoutePlaningBusPathClickListener(RoutePlaningAct routePlaningAct,List paths){
		this.routePlaningAct = routePlaningAct;
		this.paths = paths;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(routePlaningAct, RouteDetailAct.class);
		Bundle b = new Bundle();
		Logger.logValue(routePlaningAct.driveResult!=null);
		b.putParcelable("key_buspath", routePlaningAct.busResult);
		b.putParcelable("key_onebuspath",
				(Parcelable) paths.get(position));
		intent.putExtras(b);
		routePlaningAct.startActivity(intent);	
	}
}
