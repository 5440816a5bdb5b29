/*
 * Reports the result of loading a photo for saving back to the single-photo screen. On success
 * onSaveResult gets the bitmap, on failure it gets null, and start or cancel report nothing.
 */
package com.velvinia.news.mobile.act;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片载入监听器
 */
class SavePhotoListener implements ImageLoadingListener {
	
	final PhotoSingleAct photoSingleAct;
	
	SavePhotoListener(PhotoSingleAct photoSingleAct){
		this.photoSingleAct = photoSingleAct;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// The url comes from photoUrls at currentIndex as it stands when the callback runs. The
		// loader's own uri argument is not used.
		photoSingleAct.onSaveResult(photoSingleAct.photoUrls.get(photoSingleAct.currentIndex), arg2);
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		photoSingleAct.onSaveResult(photoSingleAct.photoUrls.get(photoSingleAct.currentIndex),null);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		
	}
}
