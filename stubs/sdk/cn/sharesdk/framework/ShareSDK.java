package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ShareSDK entry point: plain, no real service. It knows the platforms the app
 * names (WeChat Moments) and keeps, in memory, every share a platform has completed, so that a
 * run or a test can read what was shared.
 */
public class ShareSDK {

	private static final List<Platform> PLATFORMS = new ArrayList<Platform>();
	private static final List<Platform.ShareParams> SHARED = new ArrayList<Platform.ShareParams>();

	static {
		PLATFORMS.add(new WechatMoments());
	}

	/** Nothing to set up in the stand-in. */
	public static void initSDK(Context context) {
	}

	public static Platform[] getPlatformList() {
		return PLATFORMS.toArray(new Platform[0]);
	}

	/** The shares completed so far, oldest first. */
	public static List<Platform.ShareParams> getShared() {
		synchronized (SHARED) {
			return Collections.unmodifiableList(new ArrayList<Platform.ShareParams>(SHARED));
		}
	}

	static void record(Platform.ShareParams params) {
		synchronized (SHARED) {
			SHARED.add(params);
		}
	}
}
