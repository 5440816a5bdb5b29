package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK WeChat Moments platform: plain, no real service.
 */
public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}
}
