package com.velvinia.news.mobile.onkeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 分享前按平台修改分享内容
 */
public interface ShareCustomizer {

	/**
	 * Called for the chosen platform just before its share runs.
	 */
	void customizeShare(Platform platform, Platform.ShareParams paramsToShare);
}
