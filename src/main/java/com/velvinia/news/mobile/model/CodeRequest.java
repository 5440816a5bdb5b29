/*
 * Exposes the inherited sendCode under the name requestCode, and the inherited getCode result
 * under both getResult and getData, for the bind-phone and modify-phone screens.
 */
package com.velvinia.news.mobile.model;

import android.content.Context;

import com.velvinia.news.mobile.dao.ECode;

/**
 * 获取验证码（绑定手机、修改手机），结果由getResult/getData取得
 */
public class CodeRequest extends com.velvinia.news.mobile.loader.CodeRequest {

	/**
	 * 获取验证码
	 */
	public void requestCode(Context context, String mobile, int templateId) {
		sendCode(context, mobile, templateId);
	}

	public ECode getResult() {
		return getCode();
	}

	public ECode getData() {
		return getCode();
	}
}
