// Stand-in for the xUtils 2 HttpException under its obfuscated name com.d.a.b.b_2: the failure handed
// to RequestCallBack.onFailure. Its cause is the exception of the request (SocketTimeoutException for
// a timeout, ConnectException / UnknownHostException when no server is reached); for a non-2xx
// answer the message names the HTTP status.
package com.d.a.b;

/**
 * HTTP 请求失败。
 */
public class b_2 extends Exception {

	private static final long serialVersionUID = 1L;

	public b_2(String message, Throwable cause) {
		super(message, cause);
	}
}
