// Stand-in for the Universal-Image-Loader BaseImageDownloader under its obfuscated name
// com.e.a.b.d.a_2: the served UIL 1.9.5 class (HttpURLConnection, so the JVM proxy settings apply).
package com.e.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 图片下载器（UIL BaseImageDownloader）。
 */
public class a_2 extends BaseImageDownloader {

	public a_2(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}
}
