package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

class PendingPaymentHandler extends Handler {

	final PendingPaymentAct pendingPaymentAct;

	PendingPaymentHandler(PendingPaymentAct pendingPaymentAct){
		this.pendingPaymentAct = pendingPaymentAct;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// what 0 means the request succeeded and 1 that it failed; any other code is ignored.
		switch (msg.what) {
		case 0:
			pendingPaymentAct.onRequestSuccess();
			break;
		case 1:
			pendingPaymentAct.onRequestFailed();
			break;
		default:
			break;
		}
	}
}
