/*
 * Logs in through a Weibo access token and parses the reply into an EUser. loginWeibo, also
 * reached through login, builds one parameter set from the app headers, the token, the time value,
 * the uid, and the stored app uid when present. It POSTs that set with a WeiboLoginCallback bound
 * to this task and keeps the returned handle in request. parseUser maps a reply body to the EUser
 * held in user, which getUser and getResult both return.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.util.AppPrefs;

public class SinaLoginTask extends ObserveData{

	private EUser user;
	private com.d.a.c.c_2<String> request;
	
	public EUser getUser() {
		return user;
	}

	public void setUser(EUser user) {
		this.user = user;
	}
	/**
	 * 微博登陆
	 */
	public void loginWeibo(Context context,
			             String accessToken,
			             String weiboTime,
			             String user,
			             String uid
			             ){
		com.d.a.a_2 requestFactory = new com.d.a.a_2();
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));	
		params.a("access_token", accessToken);
		// The same weiboTime value is sent under both expires_in and remind_in.
		params.a("expires_in", weiboTime);
		params.a("remind_in", weiboTime);
		params.a("uid", uid);
		// uuid is sent only when the stored app uid is non-empty.
		if(!TextUtils.isEmpty(AppPrefs.getAppUid(context)))
			params.a("uuid", AppPrefs.getAppUid(context));	
		
		System.out.println("微博登陆参数"+weiboTime+","+uid);
		
		WeiboLoginCallback loginCallback = new WeiboLoginCallback(this, context);
		request = requestFactory.a(com.d.a.c.b.c_2.a_2.POST, "http://api.film.example/User/getMauthUserInfo", 
				params, loginCallback);		
	}

	/**
	 * 解析用户数据
	 */
	EUser parseUser(String data){
		TextUtils.isEmpty(data);
		EUser user = null;
		// A null or empty body goes to JSON.parseObject; when that yields null, the method returns
		// null.
		try {
			JSONObject jsonObj = JSON.parseObject(data);
			if(jsonObj != null){
				user = new EUser();
				user.setRes(JSON.parseObject(jsonObj.getString("res"), Res.class));
				user.setMessage(jsonObj.getString("message"));
				user.setMsgcode(jsonObj.getString("msgcode"));
				// userinfo is nested inside data. Without data, the EUser carries res, message and
				// msgcode only.
				String d = jsonObj.getString("data");
				JSONObject dataObj = JSON.parseObject(d);
				if(dataObj != null){
					user.setUser(JSON.parseObject(dataObj.getString("userinfo"), User.class));
				}
			}
		} catch (Exception e) {
			// A parse exception also clears the stored field, so getUser and getResult return null
			// afterwards.
			setUser(null);
			user = null;
		}
		return user;
	}

	/** 微博登陆，同 loginWeibo */
	public void login(Context context, String accessToken, String weiboTime, String user, String uid) {
		loginWeibo(context, accessToken, weiboTime, user, uid);
	}

	public EUser getResult() {
		return user;
	}
}
