/*
 * Turns the poster bitmap into a blurred background for the detail screen once the image loader
 * delivers it, then sets a floating-layer drawable as backgroundView's image on top. The start,
 * failure and cancel callbacks are empty, so a failed load leaves the background unchanged.
 */
package com.velvinia.news.mobile.act;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.util.AppUtils;

/**
 *  说明：图片载入完成后，模糊处理并设为背景
 */
class ImageLoadListener implements ImageLoadingListener{
	
	final MovieDetailAct movieDetailAct;
	
	ImageLoadListener(MovieDetailAct movieDetailAct){
		this.movieDetailAct = movieDetailAct;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		
	}

	/**
	 * NewApi lint is silenced here because the API 16 call below is guarded by the SDK_INT check.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// setBackground exists only from API 16. Older devices get the same blurred drawable
		// through setBackgroundDrawable.
		if(Build.VERSION.SDK_INT>=16){
			movieDetailAct.backgroundView.setBackground(new BitmapDrawable(movieDetailAct.getResources(), 
					AppUtils.fastBlur(arg2)));
		}else{
			movieDetailAct.backgroundView.setBackgroundDrawable(new BitmapDrawable(movieDetailAct.getResources(), 
					AppUtils.fastBlur(arg2)));
		}
		movieDetailAct.backgroundView.setImageResource(R.drawable.bg_floating_layer);
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		
	}
	
}
