/*
 * Renames TwoButtonDialog's setters: each method forwards to the matching left or right text or
 * click-listener setter and keeps no state of its own.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;
import android.view.View;

/**
 * 两个按钮的提示框：设置按钮文字与点击监听
 */
public class ConfirmDialog extends TwoButtonDialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setLeftButtonText(String text) {
		setLeftText(text);
	}

	public void setRightButtonText(String text) {
		setRightText(text);
	}

	public void setLeftButtonListener(View.OnClickListener l) {
		setLeftClickListener(l);
	}

	public void setRightButtonListener(View.OnClickListener l) {
		setRightClickListener(l);
	}
}
