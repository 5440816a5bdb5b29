package com.baidu.a.a;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;

import java.util.List;

/**
 * Stand-in for the Baidu push manager under its obfuscated name: plain, no real service. Each
 * member hands on to the PushManager stand-in: a(ctx, tags) = setTags, b(ctx, tags) = delTags,
 * a(ctx) = resumeWork, b(ctx) = pauseWork.
 */
public class c_2 {

	public static void a(Context context, List<String> tags) {
		PushManager.setTags(context, tags);
	}

	public static void b(Context context, List<String> tags) {
		PushManager.delTags(context, tags);
	}

	public static void a(Context context) {
		PushManager.resumeWork(context);
	}

	public static void b(Context context) {
		PushManager.pauseWork(context);
	}
}
