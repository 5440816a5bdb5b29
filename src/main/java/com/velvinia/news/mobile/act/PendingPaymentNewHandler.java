/*
 * Dispatches messages for the pending-payment screen by their what code. Code 1 refreshes the
 * order list and reschedules itself, 2 opens a cinema's detail page, and 3 opens pay-method
 * selection for an order. Any other code is ignored.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.dao.Order;

class PendingPaymentNewHandler extends Handler{
	
	final PendingPaymentNewAct pendingPaymentNewAct;
	
	PendingPaymentNewHandler(PendingPaymentNewAct pendingPaymentNewAct){
		this.pendingPaymentNewAct = pendingPaymentNewAct;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			pendingPaymentNewAct.orderAdapter.notifyDataSetChanged();
			// Code 1 reposts itself through the activity's handler 1000 ms later. A single code-1
			// message therefore starts a once-per-second redraw of the order list that keeps
			// itself going.
			pendingPaymentNewAct.handler.sendEmptyMessageDelayed(1, 1000);
		} else if (msg.what == 2) {
			// The data bundle must carry the cinemaid string and the movieid int for the cinema page.
			Bundle bundle = msg.getData();
			Intent intent = new Intent(pendingPaymentNewAct, CinemaDetailAct.class);
			intent.putExtra("cinemaid", bundle.getString("cinemaid"));
			intent.putExtra("movieid", bundle.getInt("movieid"));
			// The cinema screen's result comes back to the activity under its cinemaRequestCode.
			pendingPaymentNewAct.startActivityForResult(intent, pendingPaymentNewAct.cinemaRequestCode);
		} else if (msg.what == 3) {
			Bundle bundle = msg.getData();
			// Without an order nothing opens. Request code 100 identifies the pay-method
			// result.
			Order order = (Order) bundle.getSerializable("order");
			if (order != null) {
				Intent intent = new Intent(pendingPaymentNewAct, SelectPaymethodAct.class);
				intent.putExtra("order", order);
				pendingPaymentNewAct.startActivityForResult(intent, 100);
			}
		}
	}
}
