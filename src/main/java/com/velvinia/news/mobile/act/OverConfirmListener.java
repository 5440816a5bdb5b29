/*
 * Handles the confirm button of the order-over dialog: it dismisses the dialog, returns RESULT_OK
 * and finishes SelectPaymethodAct. Only the result code differs from OverCancelListener.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.view.View;

class OverConfirmListener implements View.OnClickListener {

	final SelectPaymethodAct selectPaymethodAct;

	OverConfirmListener(SelectPaymethodAct selectPaymethodAct){
		this.selectPaymethodAct = selectPaymethodAct;
	}

	@Override
	public void onClick(View v) {
		selectPaymethodAct.overDialog.dismiss();
		selectPaymethodAct.setResult(Activity.RESULT_OK);
		selectPaymethodAct.finish();
	}
}
