/*
 * Share hook that replaces the title with the given text only when the platform name equals
 * WechatMoments.NAME. Every other platform keeps its share parameters unchanged.
 */
package com.velvinia.news.mobile.adapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvinia.news.mobile.onkeyshare.ShareCustomizer;

class WechatTitleCustomizer implements ShareCustomizer {
	 final OrderListAdapter owner;
	private final String wechatTitle;

	WechatTitleCustomizer(OrderListAdapter owner, String wechatTitle) {
		this.owner = owner;
		this.wechatTitle = wechatTitle;
	}

	@Override
	public void customizeShare(Platform paramPlatform,
			cn.sharesdk.framework.Platform.ShareParams paramShareParams) {
		if (paramPlatform.getName().equals(WechatMoments.NAME))
			paramShareParams.setTitle(this.wechatTitle);
	}
}
