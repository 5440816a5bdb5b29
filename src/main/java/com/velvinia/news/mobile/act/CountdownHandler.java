package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

	final PendingPaymentAct pendingPaymentAct;

	CountdownHandler(PendingPaymentAct pendingPaymentAct){
		this.pendingPaymentAct = pendingPaymentAct;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// what 0 ticks the countdown and 1 redraws it; any other code is ignored.
		switch (msg.what) {
		case 0:
			pendingPaymentAct.tickCountdown();
			break;
		case 1:
			pendingPaymentAct.updateCountdownView();
			break;
		default:
			break;
		}
	}
}
