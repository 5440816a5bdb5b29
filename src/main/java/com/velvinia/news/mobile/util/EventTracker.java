/*
 * Sends named analytics events to Umeng's MobclickAgent on behalf of UI code, using the Context
 * passed to the constructor. Each track method wraps the caller's string in a new one-entry map
 * under a method-specific attribute key and reports it under a fixed event ID. trackPlayTime also
 * attaches an integer value. The last five methods are aliases that forward to an earlier method,
 * so both names report under the same event ID.
 */
package com.velvinia.news.mobile.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计服务
 */
public class EventTracker {
	/**
	 * Held for the tracker's lifetime and passed to every MobclickAgent call.
	 */
	private Context context;

	public EventTracker(Context context) {
		this.context = context;
	}

	/**
	 * Banner点击事件
	 */
	public void trackBannerClick(String title) {
		// A new map is built on every call, so attributes never carry over between events; only
		// the attribute key and event ID differ from method to method.
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", title);
		MobclickAgent.onEvent(context, "UM_ForecastBannerTimes", params);
	}
	
	/**
	 * 记录播放时长
	 */
	public void trackPlayTime(String title, int duration) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", title);
		// Uses onEventValue instead of onEvent so that duration is reported as the event's numeric
		// value alongside the title attribute.
		MobclickAgent.onEventValue(context, "UM_ForecastPlayTime", params, duration);
	}
	
	/**
	 * 记录播放次数
	 */
	public void trackPlayTimes(String title) {
		Map<String, String> params = new HashMap<String, String>();
		// The attribute key here is "PayTimes" as written, so reports for this event carry that
		// exact key.
		params.put("PayTimes", title);
		MobclickAgent.onEvent(context, "UM_ForecastPlayTimes", params);
	}
	
	/**
	 * 记录切换到热映
	 */
	public void trackSoonToBeing(String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("SoonToBeing", title);
		MobclickAgent.onEvent(context, "UM_SoonToBeing", params);
	}
	
	/**
	 * 记录切换到待映
	 */
	public void trackBeingToSoon(String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("BeingToSoon", title);
		MobclickAgent.onEvent(context, "UM_BeingToSoon", params);
	}
	
	/**
	 * 记录添加提醒
	 */
	public void trackShowRemind(String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ShowRemind", title);
		MobclickAgent.onEvent(context, "UM_AddShowRemind", params);
	}
	
	/**
	 * 记录即刻购票
	 */
	public void trackPromptlyBy(String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("PromptlyBy", title);
		MobclickAgent.onEvent(context, "UM_PromptlyBy", params);
	}
	
	/**
	 * 记录登录成功
	 */
	public void trackLoginSuccess(String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("LoginSuccess", title);
		MobclickAgent.onEvent(context, "UM_LoginSuccess", params);
	}
	
	/**
	 * 记录进入注册页面
	 */
	public void trackRegisterView(String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Register", title);
		MobclickAgent.onEvent(context, "UM_RegisterView", params);
	}
	
	/**
	 * 记录推送按钮
	 */
	public void trackPushButton(String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("PushButton", title);
		MobclickAgent.onEvent(context, "UM_PushButton", params);
	}
	
	/**
	 * 未登录购买的提示框
	 */
	public void trackNologinBuyAlert(String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Nologin_Buy_AlertView", title);
		MobclickAgent.onEvent(context, "UM_Nologin_Buy_AlertView", params);
	}
	
	/**
	 * 记录即将上映页登录失败
	 */
	public void trackSoonLoginFailed(String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("SoonLoginFailed", title);
		MobclickAgent.onEvent(context, "UM_SoonLoginFailed", params);
	}
	
	/**
	 * 记录选座按钮点击
	 */
	public void trackChoiceSeatButton(String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ChoiceSeat_Cell_Button", title);
		MobclickAgent.onEvent(context, "UM_ChoiceSeat_Cell_Button", params);
	}
	
	/**
	 * 记录影院列表筛选
	 */
	public void trackFiltrateOnCinemaList(String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("FiltrateOnCinemaList", title);
		MobclickAgent.onEvent(context, "UM_FiltrateOnCinemaList", params);
	}

	/**
	 * Banner点击事件（同trackBannerClick）
	 */
	public void track(String title) {
		// Forwards unchanged, so events from this method and from trackBannerClick are counted
		// together under "UM_ForecastBannerTimes".
		trackBannerClick(title);
	}

	/**
	 * 记录切换到热映（同trackSoonToBeing）
	 */
	public void trackNowShowing(String title) {
		trackSoonToBeing(title);
	}

	/**
	 * 记录切换到待映（同trackBeingToSoon）
	 */
	public void trackComingSoon(String title) {
		trackBeingToSoon(title);
	}

	/**
	 * 记录即刻购票（同trackPromptlyBy）
	 */
	public void onCinemaOpened(String title) {
		trackPromptlyBy(title);
	}

	/**
	 * 记录添加提醒（同trackShowRemind）
	 */
	public void onReminderSet(String title) {
		trackShowRemind(title);
	}
}
