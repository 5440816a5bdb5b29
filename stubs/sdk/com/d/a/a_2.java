// Stand-in for the xUtils 2 HttpUtils under its obfuscated name com.d.a.a_2: a small HTTP client on
// HttpURLConnection (so the JVM proxy settings apply). Each call runs off the main thread and
// answers on the main looper; see com.d.a.c.c_2.
package com.d.a;

import java.io.File;

import com.d.a.c.d_2;

/**
 * HTTP 客户端。
 */
public class a_2 {

	private final int timeout;

	public a_2() {
		this(15000);
	}

	/**
	 * @param connTimeout 连接和读取超时（毫秒）
	 */
	public a_2(int connTimeout) {
		this.timeout = connTimeout;
	}

	/**
	 * send(method, url, params, callBack)：异步请求，结果为应答文本。
	 */
	public com.d.a.c.c_2<String> a(com.d.a.c.b.c_2.a_2 method, String url, d_2 params,
			com.d.a.c.a.d_2<String> callback) {
		return new com.d.a.c.c_2<String>(method.name(), url, params, timeout, null, callback).start();
	}

	/**
	 * download(url, target, callBack)：把 url 的内容 GET 到文件 target。
	 */
	public com.d.a.c.c_2<File> download(String url, String target, com.d.a.c.a.d_2<File> callback) {
		return new com.d.a.c.c_2<File>("GET", url, null, timeout, new File(target), callback).start();
	}
}
