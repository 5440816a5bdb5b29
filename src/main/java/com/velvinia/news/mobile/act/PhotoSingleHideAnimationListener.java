/*
 * Ends the header hide animation on the single-photo screen. Only after the animation has finished
 * is it cleared and headerView set to GONE, so the header stays visible while it plays.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.animation.Animation;

class PhotoSingleHideAnimationListener implements Animation.AnimationListener {

	final PhotoSingleAct photoSingleAct;
	
	PhotoSingleHideAnimationListener(PhotoSingleAct photoSingleAct){
		this.photoSingleAct = photoSingleAct;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		photoSingleAct.headerView.clearAnimation();
		photoSingleAct.headerView.setVisibility(View.GONE);
	}
}
