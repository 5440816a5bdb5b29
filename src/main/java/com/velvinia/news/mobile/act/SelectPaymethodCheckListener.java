package com.velvinia.news.mobile.act;

import android.widget.CompoundButton;

import com.velvinia.news.mobile.R;

class SelectPaymethodCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SelectPaymethodAct selectPaymethodAct;

	SelectPaymethodCheckListener(SelectPaymethodAct selectPaymethodAct){
		this.selectPaymethodAct = selectPaymethodAct;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked with an order shows its due amount. Unchecked or with no order shows 0 in the
		// same order_pay format, which must accept a float.
		if (isChecked && selectPaymethodAct.order != null) {
			selectPaymethodAct.payAmountText.setText(String.format(selectPaymethodAct.getString(R.string.order_pay), 
					selectPaymethodAct.order.getDue()));
		} else {
			selectPaymethodAct.payAmountText.setText(String.format(selectPaymethodAct.getString(R.string.order_pay), 0f));
		}
	}
}
