/*
 * Shows each registration field's clear button only while that field has focus and holds text.
 * Losing focus or being empty makes the button INVISIBLE. The phone, code and password fields each
 * map to their own button, and focus changes on any other view are ignored.
 */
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
		switch (v.getId()) {
		case R.id.edtRegPhone:
			if (hasFocus){
				if (!TextUtils.isEmpty(registAct.phoneEdit.getText().toString())) {
					registAct.clearPhoneButton.setVisibility(View.VISIBLE);
					// This break skips the INVISIBLE line below, so only the focused, non-empty
					// case ends with the button visible.
					break;
				}
			}
			registAct.clearPhoneButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.edtRegCode:
			if (hasFocus){
				if (!TextUtils.isEmpty(registAct.codeEdit.getText().toString())) {
					registAct.clearCodeButton.setVisibility(View.VISIBLE);
					break; 
				}
			}
			registAct.clearCodeButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.edtRegUpass:
			if (hasFocus){
				if (!TextUtils.isEmpty(registAct.passwordEdit.getText().toString())) {
					registAct.clearPasswordButton.setVisibility(View.VISIBLE);
					break;
				}
			}
			registAct.clearPasswordButton.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
