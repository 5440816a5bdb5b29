/*
 * Confirms leaving the pay-method screen. It dismisses the exit dialog, sets RESULT_OK for the
 * activity that started this one for a result, then finishes.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.view.View;

class SelectPaymethodConfirmListener implements View.OnClickListener {

	final SelectPaymethodAct selectPaymethodAct;

	SelectPaymethodConfirmListener(SelectPaymethodAct selectPaymethodAct){
		this.selectPaymethodAct = selectPaymethodAct;
	}

	@Override
	public void onClick(View v) {
		selectPaymethodAct.exitDialog.dismiss();
		// 确认按钮点击后，销毁支付页面
		selectPaymethodAct.setResult(Activity.RESULT_OK);
		selectPaymethodAct.finish();
	}
}
