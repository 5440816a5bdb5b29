// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): the members the app calls,
// as no-ops; nothing is sent anywhere.
package com.umeng.analytics;

import java.util.Map;

import android.content.Context;

/**
 * 统计（友盟）：不做任何事。
 */
public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
