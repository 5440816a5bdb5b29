/*
 * Runs the app update check and keeps the user's choice of a version not to be reminded about.
 * checkUpdate issues a GET with the app's headers and keeps the handle in a static field shared by
 * all callers, so each new check first passes true to the previous handle. The reply goes to
 * UpdateCheckCallback, which relies on parseUpdate. The skipped version is stored as a string in
 * private SharedPreferences and read back with an empty-string default.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EUpdate;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.Update;
import com.velvinia.news.mobile.util.Logger;

/**
 * 应用更新检查管理器
 */
public class UpdateManager {

	private static com.d.a.c.c_2<String> updateRequest;
	
	public static String getNoRemindVersion(Context context){
		SharedPreferences preferences = context.getSharedPreferences("M1905_APP_INFO", Context.MODE_PRIVATE);
		String noRemindVersion = preferences.getString("M1905_NO_REMIND_UPDATE_VERSION_KEY", "");
		Logger.debug("加载noRemindVersion："+noRemindVersion);
		return noRemindVersion;
	}
	
	/**
	 * 已安装的版本名称，取不到时为空串
	 */
	public static String getVersionName(Context context){
		try {
			// Flag 0 asks PackageManager for no extra package details; only versionName is read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(e.getMessage());
			return "";
		}
	}
	
	public static void cancelRequest(){
		if(updateRequest != null)
			updateRequest.a(true);
	}
	
	public static void checkUpdate(Context context,
			Handler handler,
			boolean manualCheck){
		
		cancelRequest();
		com.d.a.a_2 requestFactory = new com.d.a.a_2(10000);
		
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));
		updateRequest = requestFactory.a(com.d.a.c.b.c_2.a_2.GET, "http://api.film.example/Index/checkupdate", params, 
				new UpdateCheckCallback(manualCheck, handler));
	}
	
	public static void saveNoRemindVersion(Context context, String noRemindVersion){
		putPreference(context, "M1905_NO_REMIND_UPDATE_VERSION_KEY", noRemindVersion);
		Logger.debug("保存不再提示的版本升级："+noRemindVersion);
	}
	
	private static void putPreference(Context context, String key, String value){
		SharedPreferences preferences = context.getSharedPreferences("M1905_APP_INFO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread.
		editor.commit();		
	}
	
	/**
	 * Binds res to Res, copies message and msgcode as strings, and binds the data object to
	 * Update. Returns null only for an empty string. Any other input yields an EUpdate, whose
	 * fields may stay unset when the JSON is malformed, so callers test getUpdate() rather than
	 * the returned reference.
	 */
	static EUpdate parseUpdate(String data){
		EUpdate update = null;
		try {
			if(TextUtils.isEmpty(data)){
				return update;
			}
			update = new EUpdate();
			try {
				JSONObject jsonObj = JSON.parseObject(data);	
				if(jsonObj != null){
				update.setRes(JSON.parseObject(jsonObj.getString("res"), Res.class));
				update.setMessage(jsonObj.getString("message"));
				update.setMsgcode(jsonObj.getString("msgcode"));
				String d = jsonObj.getString("data");
				// A missing data key gives a null string, which fastjson parses to null, so no
				// Update is set.
				JSONObject dataObj = JSON.parseObject(d);
				if(dataObj != null){
					update.setUpdate(JSON.parseObject(dataObj.toJSONString(), Update.class));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return update;
	}
}
