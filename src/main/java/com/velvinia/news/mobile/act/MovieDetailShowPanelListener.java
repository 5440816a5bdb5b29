/*
 * On tap, hides the detail screen's entry view and shows its panel view, then calls onPanelShown
 * once the swap is done.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

class MovieDetailShowPanelListener implements View.OnClickListener{

	final MovieDetailAct movieDetailAct;
	
	MovieDetailShowPanelListener(MovieDetailAct movieDetailAct){
		this.movieDetailAct = movieDetailAct;
	}
	
	@Override
	public void onClick(View v) {
		movieDetailAct.entryView.setVisibility(View.GONE);
		movieDetailAct.panelView.setVisibility(View.VISIBLE);
		movieDetailAct.onPanelShown();
	}
}
