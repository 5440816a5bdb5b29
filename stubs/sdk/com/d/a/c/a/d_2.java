// Stand-in for the xUtils 2 RequestCallBack under its obfuscated name com.d.a.c.a.d_2: the client
// (com.d.a.a_2) calls it on the main looper.
package com.d.a.c.a;

/**
 * 请求回调，在主线程调用。
 */
public abstract class d_2<T> {

	/**
	 * onSuccess(responseInfo)
	 */
	public abstract void a(com.d.a.c.e<T> response);

	/**
	 * onFailure(error, msg)
	 */
	public abstract void a(com.d.a.b.b_2 error, String msg);

	/**
	 * onLoading(total, current, isUploading)：下载时报告进度。
	 */
	public void a(long total, long current, boolean isUploading) {
	}
}
