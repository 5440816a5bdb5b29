// Stand-in for the splash-image downloader com.http.download.ImageDownloader: fetches the URL into the
// target file through the HTTP client stand-in com.d.a.a_2, the answer reaching the callback on the
// main looper. An empty URL is skipped (no request, no callback).
package com.http.download;

import java.io.File;

/**
 * 图片下载。
 */
public class ImageDownloader {

	/**
	 * 把 url 下载到 targetPath。
	 *
	 * @return 请求句柄；url 为空时为 null
	 */
	public com.d.a.c.c_2<File> download(String url, String targetPath, com.d.a.c.a.d_2<File> callback) {
		if (url == null || url.length() == 0) {
			return null;
		}
		return new com.d.a.a_2().download(url, targetPath, callback);
	}
}
