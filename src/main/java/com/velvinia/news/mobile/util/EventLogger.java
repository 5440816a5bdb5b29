/*
 * Analytics helper for pages. logEvent sends its own event to MobclickAgent, and the other methods
 * forward to tracking methods inherited from EventTracker. When an event id is given to the
 * constructor it is fixed for the instance; otherwise each title becomes its own event id.
 */
package com.velvinia.news.mobile.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 各页面的统计，交给EventTracker的事件；logEvent发送构造时给的事件（未给时以参数为事件名）
 */
public class EventLogger extends EventTracker {
	private final Context context;
	private final String eventId;

	public EventLogger(Context context) {
		this(context, null);
	}

	public EventLogger(Context context, String eventId) {
		super(context);
		this.context = context;
		this.eventId = eventId;
	}

	/**
	 * 记录本页事件
	 */
	public void logEvent(String title) {
		// With eventId "home" and title "banner", the event "home" is sent with params {home:
		// banner}. Without an eventId, both the key and the event id are "banner".
		String id = eventId != null ? eventId : title;
		Map<String, String> params = new HashMap<String, String>();
		params.put(id, title);
		MobclickAgent.onEvent(context, id, params);
	}

	/**
	 * 记录推送按钮
	 */
	public void onEvent(String title) {
		trackPushButton(title);
	}

	public void logLoginSuccess(String title) {
		trackLoginSuccess(title);
	}

	/**
	 * logLoginType and logLogin report through the same trackLoginSuccess call as logLoginSuccess.
	 */
	public void logLoginType(String title) {
		trackLoginSuccess(title);
	}

	public void logLogin(String title) {
		trackLoginSuccess(title);
	}

	/**
	 * 记录快速登录失败
	 */
	public void logLoginFailure(String title) {
		trackSoonLoginFailed(title);
	}

	public void logAlarmAdded(String title) {
		trackShowRemind(title);
	}

	public void logTrailerPlayTime(String title, int duration) {
		trackPlayTime(title, duration);
	}

	public void logCinemaListOpened(String title) {
		trackPromptlyBy(title);
	}

	/**
	 * 记录影院列表筛选
	 */
	public void logFilterEvent(String title) {
		trackFiltrateOnCinemaList(title);
	}

	/**
	 * 未登录购买提示框的按钮
	 */
	public void trackButtonEvent(String title) {
		trackNologinBuyAlert(title);
	}

	/**
	 * 记录选座按钮点击
	 */
	public void trackEvent(String title) {
		trackChoiceSeatButton(title);
	}
}
