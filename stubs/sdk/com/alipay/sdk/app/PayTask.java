package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment task: plain, no real service. pay() never takes money: it always
 * answers as the real SDK does when the user leaves the payment unpaid (resultStatus 6001,
 * "用户取消"). Only test code may mark an order paid, through the API stand-in's store.
 */
public class PayTask {

	private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

	public PayTask(Activity activity) {
	}

	/** Blocking in the real SDK, so the app calls it off the main thread. */
	public String pay(String payInfo) {
		return UNPAID;
	}
}
