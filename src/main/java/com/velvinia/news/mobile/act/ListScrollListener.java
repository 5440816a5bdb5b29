/*
 * On every scroll event, reads theatreButton's y position in the window. It shows the floating
 * bottomButton once that anchor has moved above layoutParams.height, and hides it when the anchor
 * is below. Only the height of the supplied layoutParams is read.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.velvinia.news.mobile.util.Logger;

class ListScrollListener implements AbsListView.OnScrollListener {
	
	final MovieDetailAct movieDetailAct;
	
	private final RelativeLayout.LayoutParams layoutParams;
	
	ListScrollListener(MovieDetailAct movieDetailAct,RelativeLayout.LayoutParams layoutParams){
		this.movieDetailAct = movieDetailAct;
		this.layoutParams = layoutParams;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int[] location = new int[2];  
		movieDetailAct.theatreButton.getLocationInWindow(location); 
		Logger.logMessage(location[1] + "============");
		// 锚点视图滚出顶部区域时显示悬浮视图，回到区域内时隐藏
		if(location[1] < layoutParams.height&&movieDetailAct.theatreButton.getVisibility()==0&& location[1]!=0){
			movieDetailAct.bottomButton.setVisibility(View.VISIBLE);
		}else
		if(location[1] > layoutParams.height&&movieDetailAct.theatreButton.getVisibility()==0){
				movieDetailAct.bottomButton.setVisibility(View.GONE);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
