package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Sina Weibo SDK open-API request listener: plain, no real service.
 */
public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
