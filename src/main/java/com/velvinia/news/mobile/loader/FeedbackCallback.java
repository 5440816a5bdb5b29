/*
 * Turns the reply to a feedback submission into a state and an EFeedback on the shared
 * FeedbackTask, then marks the task changed and notifies its observers. The states are 1 for
 * parsed, -1 for a failure while connected and -2 when NetworkUtil reports no connection.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvinia.news.mobile.dao.EFeedback;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class FeedbackCallback extends com.d.a.c.a.d_2<String> {

	private final Context context;
	final FeedbackTask request;

	FeedbackCallback(FeedbackTask request, Context context) {
		this.request = request;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 exception, String strMsg) {
		if (NetworkUtil.isConnected(context)) {
			request.setState(-1);
		} else {
			request.setState(-2);
		}
		request.setFeedback(null);
		request.setChanged();
		request.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> responseInfo) {
		String text = responseInfo.a;
		Logger.debug(text);
		System.out.println("意见反馈结果：" + text);
		EFeedback feedback = null;

		// Unlike the other callbacks here, the body is parsed as plain JSON without Codec.decode.
		// Empty text or a parse exception leaves feedback null, which gives state -1.
		if (!TextUtils.isEmpty(text)) {
			try {
				feedback = JSON.parseObject(text, EFeedback.class);
			} catch (Exception e) {
				Logger.error(e.getMessage());
				feedback = null;
			}
		}

		if (feedback != null) {
			request.setState(1);
		} else {
			request.setState(-1);
		}

		request.setFeedback(feedback);
		request.setChanged();
		request.notifyObservers();
	}

}
