package com.velvinia.news.mobile.view;

import android.content.Context;
import android.view.View;

/**
 * 带标题的两个按钮提示框：设置标题、内容、按钮文字与点击监听。
 * 布局中左按钮默认为“确定”，右按钮默认为“取消”。
 */
public class ConfirmDialog2 extends TitledTwoButtonDialog {

	public ConfirmDialog2(Context context, int theme) {
		super(context, theme);
	}

	public void setTitleRes(int resId) {
		setTitleText(resId);
	}

	public void setMessageRes(int resId) {
		setMessage(resId);
	}

	public void setMessageText(int resId) {
		setMessage(resId);
	}

	public void setMessageText(String text) {
		setMessage(text);
	}

	public void setLeftButtonRes(int resId) {
		setLeftText(resId);
	}

	public void setRightButtonRes(int resId) {
		setRightText(resId);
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

	/**
	 * “确定”（左按钮）
	 */
	public void setOnConfirmListener(View.OnClickListener l) {
		setLeftClickListener(l);
	}

	/**
	 * “取消”（右按钮）
	 */
	public void setOnCancelListener(View.OnClickListener l) {
		setRightClickListener(l);
	}
}
