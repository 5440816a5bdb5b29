/*
 * Keeps the feedback screen's remaining-character label current after each edit.
 */
package com.velvinia.news.mobile.act;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 意见反馈剩余字数
 */
class FeedbackTextWatcher implements TextWatcher {

	final FeedbackAct activity;

	FeedbackTextWatcher(FeedbackAct activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Subtracts the text length from 400; for example, 37 characters shows 363字, and 405
		// characters shows -5字.
		activity.freeNumView.setText((400 - s.length()) + "字");
	}
}
