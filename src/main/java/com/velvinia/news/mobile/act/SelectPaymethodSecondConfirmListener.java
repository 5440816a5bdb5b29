package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.view.View;

class SelectPaymethodSecondConfirmListener implements View.OnClickListener {

	final SelectPaymethodAct selectPaymethodAct;

	SelectPaymethodSecondConfirmListener(SelectPaymethodAct selectPaymethodAct){
		this.selectPaymethodAct = selectPaymethodAct;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before finish so the dialog window is not leaked; RESULT_OK is returned to the
		// caller.
		selectPaymethodAct.resultDialog.dismiss();
		selectPaymethodAct.setResult(Activity.RESULT_OK);
		selectPaymethodAct.finish();
	}
}
