package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

class CountdownHandler2 extends Handler {

	final SelectPaymethodAct selectPaymethodAct;

	CountdownHandler2(SelectPaymethodAct selectPaymethodAct){
		this.selectPaymethodAct = selectPaymethodAct;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 0 ticks the countdown, 1 redraws it, and 2 (the order has run out) shows the order-over
		// dialog; other codes are ignored.
		switch (msg.what) {
		case 0:
			selectPaymethodAct.tickCountdown();
			break;
		case 1:
			selectPaymethodAct.updateCountdownText();
			break;
		case 2:
			selectPaymethodAct.showOverDialog();
			break;
		default:
			break;
		}
	}
}
