/*
 * Converts request and response text to and from Base64 of its UTF-8 bytes. decode lets JSON text
 * and text that is not Base64 through unchanged, so callers can pass either form.
 */
package com.velvinia.news.mobile.util;

import java.io.UnsupportedEncodingException;

/**
 * 请求参数与响应内容的编码：UTF-8字节的Base64（Base64Codec）。
 * 解码时，已是JSON（去空白后以'{'或'['开头）的内容原样返回；不是Base64的内容也原样返回，由解析方报错。
 */
public class Codec {
	private static final String CHARSET = "UTF-8";

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Base64Codec.encode(text.getBytes(CHARSET));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		String trimmed = text.trim();
		// The check uses the trimmed text, but the untrimmed original is returned, so a leading
		// space before '{' is kept.
		if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
			return text;
		}
		try {
			return new String(Base64Codec.decode(trimmed), CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (RuntimeException e) {
			Logger.error("not Base64: " + e.getMessage());
			return text;
		}
	}

	/**
	 * Gives the same result as encode; decrypt likewise gives the same result as decode.
	 */
	public static String encrypt(String text) {
		return encode(text);
	}

	public static String decrypt(String text) {
		return decode(text);
	}
}
