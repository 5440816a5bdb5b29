/*
 * Forwards a tap on a cinema row's remove button to the owner's OnItemRemoveListener, with the row
 * position that getView stored in the button tag.
 */
package com.velvinia.news.mobile.adapter;

import android.view.View;

import com.velvinia.news.mobile.util.StringUtils;

class RemoveClickListener implements View.OnClickListener {
	final CinemaAdapter2 adapter;
	RemoveClickListener(CinemaAdapter2 adapter) { 
		this.adapter = adapter; 
	}
	@Override
	public void onClick(View v) {
		// A tag that cannot be parsed yields -1, which is passed on unchanged.
		int position = StringUtils.parseIntOrDefault(v.getTag().toString(), -1);
		if (adapter.listener != null)
			adapter.listener.onRemove(v, position);
	}
}
