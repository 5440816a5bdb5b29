/*
 * Searches cinemas on every edit, using the trimmed text as the key.
 */
package com.velvinia.news.mobile.act;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 影院搜索输入监听：每次输入变化都重新搜索，有文字时显示清除按钮
 */
class SearchTextWatcher implements TextWatcher {
	final CinemaSearchAct activity;

	SearchTextWatcher(CinemaSearchAct activity) {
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
		String key = s.toString().trim();
		// Whitespace-only input trims to empty, so the clear button hides. search still runs with
		// the empty key.
		activity.deleteButton.setVisibility(key.length() > 0 ? View.VISIBLE : View.GONE);
		activity.search(key);
	}
}
