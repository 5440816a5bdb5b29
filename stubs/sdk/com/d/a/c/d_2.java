// Stand-in for the xUtils 2 RequestParams under its obfuscated name com.d.a.c.d_2: request headers
// (org.apache.http.Header from the served httpcore) and form parameters.
package com.d.a.c;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 请求参数：请求头和表单字段。
 */
public class d_2 {

	final List<Header> headers = new ArrayList<Header>();
	final List<String[]> bodyParams = new ArrayList<String[]>();

	/**
	 * addHeaders(headers)。
	 */
	public void a(List<Header> list) {
		if (list != null) {
			headers.addAll(list);
		}
	}

	/**
	 * addBodyParameter(name, value)。
	 */
	public void a(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}
}
