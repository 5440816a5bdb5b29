// Stand-in for the xUtils 2 ResponseInfo under its obfuscated name com.d.a.c.e: field a is the result
// (the body as text, or the downloaded file).
package com.d.a.c;

/**
 * 请求结果。
 */
public class e<T> {

	/**
	 * result
	 */
	public final T a;

	public e(T result) {
		this.a = result;
	}
}
