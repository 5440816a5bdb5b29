package com.velvinia.news.mobile.request;

import com.velvinia.news.mobile.dao.ECode;

/**
 * 获取验证码：loader.CodeRequest 在手机快捷登录页面使用的名称
 */
public class CodeRequest extends com.velvinia.news.mobile.loader.CodeRequest {

	public ECode getData() {
		return getCode();
	}
}
