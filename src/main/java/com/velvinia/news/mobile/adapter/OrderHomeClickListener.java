/*
 * Sends a tap on the showing button to the adapter, which restarts the app at the main screen.
 */
package com.velvinia.news.mobile.adapter;

import android.view.View;

class OrderHomeClickListener implements View.OnClickListener{
	
	final OrderAdapter2 adapter;
	
	OrderHomeClickListener(OrderAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.goToMainScreen();
	}

}
