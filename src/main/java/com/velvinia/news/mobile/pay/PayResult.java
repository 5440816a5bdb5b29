package com.velvinia.news.mobile.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果: reads the "key={value};key={value}" string that PayTask.pay returns.
 * resultStatus "9000" means paid, "8000" still being confirmed, anything else failed.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	/** The text between the braces after "key=". */
	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		int end = part.lastIndexOf('}');
		if (!part.startsWith(prefix) || end < prefix.length()) {
			return null;
		}
		return part.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
