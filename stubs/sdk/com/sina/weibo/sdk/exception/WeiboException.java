package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Sina Weibo SDK exception: plain, no real service.
 */
public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
