package com.velvinia.news.mobile.act;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片载入监听器
 */
class SavePhotoListener implements com.e.a.b.f.a_2 {
	
	final PhotoSingleAct photoSingleAct;
	
	SavePhotoListener(PhotoSingleAct photoSingleAct){
		this.photoSingleAct = photoSingleAct;
	}

	@Override
	public void a(String arg0, View arg1) {
		
	}

	@Override
	public void a(String arg0, View arg1, Bitmap arg2) {
		// Reports the URL at currentIndex rather than arg0, so currentIndex must still point at
		// this image.
		photoSingleAct.onSaveResult(photoSingleAct.photoUrls.get(photoSingleAct.currentIndex), arg2);
	}

	@Override
	public void a(String arg0, View arg1, com.e.a.b.a.b_2 arg2) {
		// Passes a null bitmap, still keyed by the URL at currentIndex.
		photoSingleAct.onSaveResult(photoSingleAct.photoUrls.get(photoSingleAct.currentIndex),null);
	}

	@Override
	public void b(String arg0, View arg1) {
		
	}
}
