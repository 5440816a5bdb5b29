/*
 * Opens the single-photo viewer from the grid. It passes the grid's whole photoUrls list, with the
 * tapped position as currentIndex, so the viewer starts on that photo.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener2 implements AdapterView.OnItemClickListener {

	final PhotoGridAct photoGridAct;
	
	PhotoItemClickListener2(PhotoGridAct photoGridAct){
		this.photoGridAct = photoGridAct;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(photoGridAct,
				PhotoSingleAct.class);
		intent.putExtra("photoUrls", photoGridAct.photoUrls);
		intent.putExtra("currentIndex", position);
		photoGridAct.startActivity(intent);
	}
}
