package com.velvinia.news.mobile.view;

import android.view.View;

/**
 * 视图工具
 */
public class ViewUtil {

	/**
	 * 设置透明度（0~1）
	 */
	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}
}
