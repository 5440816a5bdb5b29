/*
 * Handles taps on an order row's pay/rebuy button. If the row's holder still has payment time
 * left, it opens order submission; otherwise it opens the cinema detail screen.
 */
package com.velvinia.news.mobile.adapter;

import android.view.View;

import com.velvinia.news.mobile.dao.Order;

class OrderActionClickListener implements View.OnClickListener{
	final OrderAdapter2 adapter;
	private final Order order;
	private final OrderAdapter2.ViewHolder holder;
	
	OrderActionClickListener(OrderAdapter2 orderAdapter, OrderAdapter2.ViewHolder holder, Order order) {
		this.adapter = orderAdapter;
		this.holder = holder;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		// remainMillis is read from the holder at tap time, so it reflects the holder's most
		// recent bind in getView.
		if (holder.remainMillis>0) {
			adapter.openSubmitOrder(order, holder.remainMillis);
		} else {
			OrderAdapter2.launchCinemaDetail(adapter, order);
		}
	}
	
	
}
