/*
 * Cancels leaving the pay-method screen by only dismissing the exit dialog. The activity stays
 * open and no result is set.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

class SelectPaymethodDismissListener implements View.OnClickListener {

	final SelectPaymethodAct selectPaymethodAct;

	SelectPaymethodDismissListener(SelectPaymethodAct selectPaymethodAct){
		this.selectPaymethodAct = selectPaymethodAct;
	}

	@Override
	public void onClick(View v) {
		selectPaymethodAct.exitDialog.dismiss();
	}
}
