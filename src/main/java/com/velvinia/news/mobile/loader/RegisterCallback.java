/*
 * Logs the raw register reply at info level; the exception overload does nothing.
 */
package com.velvinia.news.mobile.loader;

import com.velvinia.news.mobile.util.Logger;

class RegisterCallback extends com.d.a.c.a.d_2<String> {

	@Override
	public void a(com.d.a.b.b_2 exception, String strMsg) {
	}

	@Override
	public void a(com.d.a.c.e<String> responseInfo) {
		Logger.info(responseInfo.a);
	}

}
