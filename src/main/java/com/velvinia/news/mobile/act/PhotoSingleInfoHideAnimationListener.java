/*
 * Ends the info-bar hide animation on the single-photo screen. Only after the animation has
 * finished is it cleared and infoView set to GONE, so the bar stays visible while it plays.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.animation.Animation;

class PhotoSingleInfoHideAnimationListener implements Animation.AnimationListener {

	final PhotoSingleAct photoSingleAct;
	
	PhotoSingleInfoHideAnimationListener(PhotoSingleAct photoSingleAct){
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
		photoSingleAct.infoView.clearAnimation();
		photoSingleAct.infoView.setVisibility(View.GONE);
	}
}
