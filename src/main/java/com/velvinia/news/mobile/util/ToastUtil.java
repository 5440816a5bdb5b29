/*
 * Toast display, dp conversion and current-city lookup, forwarded to AppUtils and App. init has to
 * be called before show is used with a null context, because a null context falls back to the
 * stored application Context.
 */
package com.velvinia.news.mobile.util;

import android.content.Context;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.City;

/**
 * 提示与常用换算，交给AppUtils
 */
public class ToastUtil {
	/**
	 * 启动时保存的应用Context
	 */
	private static Context appContext;

	public static void init(Context context) {
		// Keeps the application Context rather than the one passed in, so the static field does
		// not hold on to an Activity.
		appContext = context.getApplicationContext();
	}

	/**
	 * 显示短时提示；context为null时用启动时保存的应用Context
	 */
	public static void show(Context context, String msg) {
		AppUtils.showToast(context != null ? context : appContext, msg);
	}

	public static void show(Context context, int resId) {
		showRes(context, resId);
	}

	public static void showRes(Context context, int resId) {
		AppUtils.showToastRes(context != null ? context : appContext, resId);
	}

	public static int dipToPx(float dp, Context context) {
		return AppUtils.dpToPx(dp, context);
	}

	/**
	 * Gives the same result as dipToPx.
	 */
	public static int dip2px(float dp, Context context) {
		return AppUtils.dpToPx(dp, context);
	}

	/**
	 * 当前选中的城市
	 */
	public static City getCurrentCity(Context context) {
		return App.getInstance().getSelectedCity(context);
	}
}
