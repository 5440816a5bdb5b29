/*
 * Builds a DeviceInfo for the current device. The device id is fixed on the first call and kept
 * through AppPrefs. Model, OS release, default locale language and current network type are read
 * fresh on each call.
 */
package com.velvinia.news.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.velvinia.news.mobile.config.DeviceInfo;

import java.util.Locale;
import java.util.UUID;

/**
 * 读取设备信息
 */
public class DeviceUtils {

	/**
	 * 设备号第一次取ANDROID_ID（没有时为随机UUID），保存后不再变；其余每次读取当前值
	 */
	public static DeviceInfo loadDeviceInfo(Context context) {
		String deviceId = AppPrefs.getDeviceInfo(context);
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(deviceId)) {
				// Falls back to a random UUID with its dashes removed, a 32-character hex string,
				// when ANDROID_ID is empty.
				deviceId = UUID.randomUUID().toString().replace("-", "");
			}
			// Saved at once, so later calls and later launches reuse this id instead of reading
			// ANDROID_ID again.
			AppPrefs.setDeviceInfo(context, deviceId);
		}
		DeviceInfo info = new DeviceInfo();
		info.setDeviceId(deviceId);
		info.setModel(String.valueOf(Build.MODEL));
		info.setOs("Android " + Build.VERSION.RELEASE);
		info.setLanguage(Locale.getDefault().getLanguage());
		info.setNetwork(getNetworkName(context));
		return info;
	}

	/**
	 * 当前网络类型名（"wifi"、"mobile"），无网络时为""
	 */
	private static String getNetworkName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || info.getTypeName() == null) {
			return "";
		}
		// Lower-cased with Locale.US so the result does not depend on the device locale; "WIFI"
		// becomes "wifi".
		return info.getTypeName().toLowerCase(Locale.US);
	}
}
