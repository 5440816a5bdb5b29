package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;

import com.velvinia.news.mobile.R;

class RegistFocusChangeListener implements View.OnFocusChangeListener {

	final RegistAct registAct;
	
	RegistFocusChangeListener(RegistAct registAct){
		this.registAct = registAct;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A clear button shows only while its field has focus and holds text; the inner break
		// skips the hide. Otherwise it turns INVISIBLE, keeping its layout space.
		switch (v.getId()) {
		case R.id.edtRegPhone:
			if (hasFocus){
				if (!TextUtils.isEmpty(registAct.phoneEdit.getText().toString())) {
					registAct.phoneClearButton.setVisibility(View.VISIBLE);
					break;
				}
			}
			registAct.phoneClearButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.edtRegCode:
			if (hasFocus){
				if (!TextUtils.isEmpty(registAct.codeEdit.getText().toString())) {
					registAct.codeClearButton.setVisibility(View.VISIBLE);
					break; 
				}
			}
			registAct.codeClearButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.edtRegUpass:
			if (hasFocus){
				if (!TextUtils.isEmpty(registAct.passwordEdit.getText().toString())) {
					registAct.passwordClearButton.setVisibility(View.VISIBLE);
					break;
				}
			}
			registAct.passwordClearButton.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
