// Stand-in for the xUtils 2 HttpRequest under its obfuscated name com.d.a.c.b.c_2: only its nested
// HttpMethod enum (a_2) is used.
package com.d.a.c.b;

/**
 * HTTP 请求。
 */
public class c_2 {

	/**
	 * HttpMethod
	 */
	public enum a_2 {
		GET, POST
	}
}
