/*
 * Returns the loader CodeRequest's getCode result, unchanged, under the name getData.
 */
package com.velvinia.news.mobile.request;

import com.velvinia.news.mobile.dao.ECode;

/**
 * 获取验证码（手机快捷登录），结果由getData取得
 */
public class CodeRequest extends com.velvinia.news.mobile.loader.CodeRequest {

	public ECode getData() {
		return getCode();
	}
}
