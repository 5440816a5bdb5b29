/*
 * Gives the local file name for a URL. For example, "/a/b.apk?x=1" gives "b.apk", and a URL ending
 * in '/' gives "".
 */
package com.velvinia.news.mobile.util;

import android.text.TextUtils;

/**
 * 网络地址对应的本地文件名
 */
public class UrlFileUtil {

	/**
	 * 地址最后一个'/'之后、'?'之前的部分；地址为空时为""
	 */
	public static String getFileName(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		return query >= 0 ? name.substring(0, query) : name;
	}
}
