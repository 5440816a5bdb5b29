/*
 * Drives the header show animation on the single-photo screen. headerView becomes VISIBLE as the
 * animation starts, so it can be seen while it plays, and the finished animation is cleared at the
 * end.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.animation.Animation;

class PhotoSingleShowAnimationListener implements Animation.AnimationListener {

	final PhotoSingleAct photoSingleAct;
	
	PhotoSingleShowAnimationListener(PhotoSingleAct photoSingleAct){
		this.photoSingleAct = photoSingleAct;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		photoSingleAct.headerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		photoSingleAct.headerView.clearAnimation();
	}
}
