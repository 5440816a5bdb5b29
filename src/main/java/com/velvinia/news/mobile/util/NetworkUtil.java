/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. A
 * missing service or no active network counts as not connected.
 */
package com.velvinia.news.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 当前有已连接的网络
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * isNetworkAvailable and isNetworkConnected both return exactly the isConnected result.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return isConnected(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isConnected(context);
	}

	/**
	 * 当前已连接的网络是WIFI
	 */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Needs both a completed connection and TYPE_WIFI, so a Wi-Fi network that is still
		// connecting returns false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
