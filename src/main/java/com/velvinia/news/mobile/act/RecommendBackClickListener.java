/*
 * Finishes AppRecommendAct on click without setting a result. The clicked view is ignored.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * 关闭按钮事件监听器
 */
class RecommendBackClickListener implements View.OnClickListener{
	
	final AppRecommendAct appRecommendAct;
	
	RecommendBackClickListener(AppRecommendAct appRecommendAct){
		this.appRecommendAct = appRecommendAct;
	}
	
	@Override
	public void onClick(View v) {
		appRecommendAct.finish();
	}
}
