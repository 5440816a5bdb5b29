package com.velvinia.news.mobile.act;

import android.widget.CompoundButton;

import com.velvinia.news.mobile.R;

class PayCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SelectPaymethodAct selectPaymethodAct;

	PayCheckListener(SelectPaymethodAct selectPaymethodAct){
		this.selectPaymethodAct = selectPaymethodAct;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked with a loaded pay method shows its due amount. Unchecked or with none shows 0 in
		// the same order_pay format, which must accept a float.
		if (isChecked && selectPaymethodAct.payMethod != null) {
			selectPaymethodAct.payButton.setText(String.format(selectPaymethodAct.getString(R.string.order_pay), 
					selectPaymethodAct.payMethod.getDue()));
		} else {
			selectPaymethodAct.payButton.setText(String.format(selectPaymethodAct.getString(R.string.order_pay), 0f));
		}
	}
}
