package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Baidu push manager: plain, no real service. The state (started, paused, api
 * key, tags) is kept in the SharedPreferences file "stand_in_push". startWork binds at once and
 * answers the app's receiver with an onBind through a RECEIVE broadcast; setTags/delTags answer
 * with onSetTags/onDelTags the same way (extras as FrontiaPushMessageReceiver documents). The
 * broadcasts go to the app's own package, where the manifest registers the receiver.
 */
public class PushManager {

	static final String PREFS = "stand_in_push";
	/** The ids a bind reports: fixed for the stand-in identity. */
	public static final String APP_ID = "standin-push-app";
	public static final String USER_ID = "standin-push-user-1";
	public static final String CHANNEL_ID = "standin-push-channel-1";

	private static int requestCounter;

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String nextRequestId() {
		synchronized (PushManager.class) {
			return "standin-req-" + (++requestCounter);
		}
	}

	private static Intent answer(Context context, String method) {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, nextRequestId());
		return intent;
	}

	/** Starts the service and binds; the receiver gets onBind(0, appId, userId, channelId). */
	public static void startWork(Context context, int loginType, String apiKey) {
		prefs(context).edit().putBoolean("started", true).putBoolean("paused", false)
				.putString("api_key", apiKey).putInt("login_type", loginType).apply();
		Intent intent = answer(context, FrontiaPushMessageReceiver.METHOD_BIND);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, APP_ID);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, USER_ID);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, CHANNEL_ID);
		context.sendBroadcast(intent);
	}

	public static void resumeWork(Context context) {
		prefs(context).edit().putBoolean("paused", false).apply();
	}

	public static void pauseWork(Context context) {
		prefs(context).edit().putBoolean("paused", true).apply();
	}

	public static void setTags(Context context, List<String> tags) {
		Set<String> kept = new HashSet<String>(prefs(context).getStringSet("tags", new HashSet<String>()));
		kept.addAll(tags);
		prefs(context).edit().putStringSet("tags", kept).apply();
		Intent intent = answer(context, FrontiaPushMessageReceiver.METHOD_SET_TAGS);
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_SUCCESS_TAGS, new ArrayList<String>(tags));
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_FAIL_TAGS, new ArrayList<String>());
		context.sendBroadcast(intent);
	}

	public static void delTags(Context context, List<String> tags) {
		Set<String> kept = new HashSet<String>(prefs(context).getStringSet("tags", new HashSet<String>()));
		kept.removeAll(tags);
		prefs(context).edit().putStringSet("tags", kept).apply();
		Intent intent = answer(context, FrontiaPushMessageReceiver.METHOD_DEL_TAGS);
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_SUCCESS_TAGS, new ArrayList<String>(tags));
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_FAIL_TAGS, new ArrayList<String>());
		context.sendBroadcast(intent);
	}
}
