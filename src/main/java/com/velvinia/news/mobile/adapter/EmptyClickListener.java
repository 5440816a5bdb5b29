/*
 * A click listener that does nothing; attaching it makes the view clickable, so the view consumes
 * taps itself.
 */
package com.velvinia.news.mobile.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final ShowInfoAdapter2 adapter;
	EmptyClickListener(ShowInfoAdapter2 adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		//do nothing
	}
}
