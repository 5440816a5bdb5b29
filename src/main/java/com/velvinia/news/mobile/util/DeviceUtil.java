/*
 * Keeps a launch counter in its own SharedPreferences file and forwards every other setting to
 * AppPrefs. addLaunch has to run once per start before isFirstLaunch is asked, because the
 * first-launch test reads that counter. After the first addLaunch the count is 1 and isFirstLaunch
 * is true; after the second it is 2 and false. Several methods share one AppPrefs value:
 * getDeviceUid, getDeviceId and getUuid all read the app uid, and setDeviceUid, saveUuid and
 * saveString all write it.
 */
package com.velvinia.news.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvinia.news.mobile.dao.User;

/**
 * 本机保存的设置与状态，交给AppPrefs；另有启动次数（首次启动由它得出）。
 */
public class DeviceUtil {
	private static final String APP_INFO_KEY = "M1905_APP_INFO";
	private static final String APP_LAUNCH_COUNT = "M1905_LAUNCH_COUNT";

	/**
	 * 记一次启动，每次启动调用一次
	 */
	public static void addLaunch(Context context) {
		SharedPreferences pf = context.getSharedPreferences(APP_INFO_KEY, Context.MODE_PRIVATE);
		// Reads the current count and stores count + 1. commit writes synchronously, so the new
		// count is saved before the method returns.
		pf.edit().putInt(APP_LAUNCH_COUNT, getLaunchCount(context) + 1).commit();
	}

	/**
	 * 已启动的次数（含本次）
	 */
	public static int getLaunchCount(Context context) {
		SharedPreferences pf = context.getSharedPreferences(APP_INFO_KEY, Context.MODE_PRIVATE);
		// Defaults to 0 when addLaunch has never run.
		return pf.getInt(APP_LAUNCH_COUNT, 0);
	}

	/**
	 * 本次是安装后的第一次启动
	 */
	public static boolean isFirstLaunch(Context context) {
		// Uses <= 1, so a count of 0, where addLaunch has not yet been called, also counts as a
		// first launch.
		return getLaunchCount(context) <= 1;
	}

	public static String getSplashImageUrl(Context context) {
		return AppPrefs.getSplashImgUrl(context);
	}

	public static void setSplashImageUrl(Context context, String url) {
		AppPrefs.setSplashImgUrl(context, url);
	}

	public static boolean isPushEnabled(Context context) {
		return AppPrefs.isPushEnabled(context);
	}

	public static boolean isCouponDialogShown(Context context) {
		return AppPrefs.isCouponDialogShown(context);
	}

	public static void setCouponDialogShown(Context context) {
		AppPrefs.setCouponDialogShown(context);
	}

	public static boolean isShortcutNeeded(Context context) {
		// Reads the AppPrefs shortcut-init flag; setShortcutNeeded writes the same flag.
		return AppPrefs.isShortcutInit(context);
	}

	public static void setShortcutNeeded(Context context, boolean needed) {
		AppPrefs.setShortcutInit(context, needed);
	}

	public static boolean isCityResetNeeded(Context context) {
		// Reads the AppPrefs location-init flag; setCityResetNeeded writes the same flag.
		return AppPrefs.isLocationInit(context);
	}

	public static void setCityResetNeeded(Context context, boolean needed) {
		AppPrefs.setLocationInit(context, needed);
	}

	public static long getCityUpdateTime(Context context) {
		return AppPrefs.getCityDbLastModifyTime(context);
	}

	public static void saveUser(Context context, User user) {
		AppPrefs.saveUserInfo(context, user);
	}

	/**
	 * 上次登录的帐号
	 */
	public static String getSavedAccount(Context context) {
		return AppPrefs.getUserName(context);
	}

	/**
	 * 该用户登录后未退出：登录时记下时间，退出时清零
	 */
	public static boolean isAutoLogin(Context context, String usercode) {
		return AppPrefs.getUserCheckTime(context, usercode) != 0L;
	}

	/**
	 * 服务器分配的本机uuid（未登录下单、查单用）
	 */
	public static String getDeviceUid(Context context) {
		return AppPrefs.getAppUid(context);
	}

	public static String getDeviceId(Context context) {
		return AppPrefs.getAppUid(context);
	}

	public static String getUuid(Context context) {
		return AppPrefs.getAppUid(context);
	}

	public static void setDeviceUid(Context context, String uid) {
		AppPrefs.setAppUid(context, uid);
	}

	public static void saveUuid(Context context, String uid) {
		AppPrefs.setAppUid(context, uid);
	}

	/**
	 * Writes the app uid, the same value getDeviceUid reads.
	 */
	public static void saveString(Context context, String uid) {
		AppPrefs.setAppUid(context, uid);
	}
}
