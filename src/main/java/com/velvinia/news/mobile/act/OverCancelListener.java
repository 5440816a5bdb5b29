/*
 * Handles the cancel button of SelectPaymethodAct's order-over dialog: it closes the dialog,
 * returns RESULT_CANCELED and finishes the payment screen.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.view.View;

class OverCancelListener implements View.OnClickListener {

	final SelectPaymethodAct selectPaymethodAct;

	OverCancelListener(SelectPaymethodAct selectPaymethodAct){
		this.selectPaymethodAct = selectPaymethodAct;
	}

	@Override
	public void onClick(View v) {
		// 取消按钮后销毁当前支付界面
		selectPaymethodAct.overDialog.dismiss();
		selectPaymethodAct.setResult(Activity.RESULT_CANCELED);
		selectPaymethodAct.finish();
	}
}
