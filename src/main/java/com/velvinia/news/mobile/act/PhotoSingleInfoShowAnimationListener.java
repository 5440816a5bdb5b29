/*
 * Drives the info-bar show animation on the single-photo screen. infoView becomes VISIBLE as the
 * animation starts, so it can be seen while it plays, and the finished animation is cleared at the
 * end.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.animation.Animation;

class PhotoSingleInfoShowAnimationListener implements Animation.AnimationListener {

	final PhotoSingleAct photoSingleAct;
	
	PhotoSingleInfoShowAnimationListener(PhotoSingleAct photoSingleAct ){
		this.photoSingleAct = photoSingleAct;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		photoSingleAct.infoView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		photoSingleAct.infoView.clearAnimation();
	}
}
