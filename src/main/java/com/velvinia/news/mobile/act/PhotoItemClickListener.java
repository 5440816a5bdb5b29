/*
 * Passes the position of a tapped photo item to the movie detail activity's openPhotoPage, which
 * decides what to show.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final MovieDetailAct movieDetailAct;
	
	PhotoItemClickListener(MovieDetailAct movieDetailAct){
		this.movieDetailAct = movieDetailAct;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		movieDetailAct.openPhotoPage(position);
	}
}
