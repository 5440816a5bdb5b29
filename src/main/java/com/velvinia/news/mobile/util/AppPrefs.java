/*
 * Persists app settings and the logged-in user's state in SharedPreferences through static getters
 * and setters. Plain values such as the push switch, rating, device info, address, init flags,
 * version stamp and splash URL each sit under a fixed key in one main preferences file, written
 * with synchronous commits. The User object and the last GPS location are Java-serialized,
 * Base64-encoded and kept in a separate preferences file. A per-user timestamp is written by
 * saveUserInfo and reset by clearUser, and isUpdateDue compares it against a 30-minute window.
 * Most readers return a default rather than failing when their key was never written.
 */
package com.velvinia.news.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.config.StoragePaths;
import com.velvinia.news.mobile.dao.LatAndLong;
import com.velvinia.news.mobile.dao.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AppPrefs {
	/**
	 * Name of the main preferences file that every scalar getter and setter here opens; serialized
	 * objects go to the separate "base64" file in putObject and getObject instead.
	 */
	private static final String APP_INFO_KEY = "M1905_APP_INFO";
	
	/**
	 * Prefix only: the stored key is this prefix followed by the name passed in, so each name or
	 * user code gets its own timestamp entry.
	 */
	private static final String APP_USER_UID_KEY = "M1905_USER_UID_KEY_";
	
	private static final String APP_USER_DATA_KEY = "M1905_USER_DATA_KEY";
	
	private static final String APP_SPLASH_IMG_URL = "M1905_SPLASH_IMG_URL";
	private static final String APP_VERSION_UPDATE_KEY = "M1905_VERSION_UPDATE_KEY";
	private static final String APP_PUSH_KEY = "M1905_PUSH_KEY";
	private static final String APP_GRADE_KEY = "M1905_GRADE_KEY";
	private static final String APP_DEVICE_INFO_KEY = "M1905_DEVICE_INFO_KEY";

	/**
	 * Prefix only; setCouponDialogShown and isCouponDialogShown both append "1", so the same
	 * single key is written and read.
	 */
	private static final String APP_COUPON_DIALOG_KEY = "M1905_COUPON_DIALOG_";
	private static final String APP_PUSH_USER = "M1905_APP_PUSH_KEY";
	private static final String APP_USER_NAME_KEY = "M1905_USER_NAME_KEY";
	private static final String APP_UID = "M1905_APP_UID";
	private static final String APP_ADD_KEY = "M1905_ADD_KEY";
	private static final String APP_NUM = "M1905_APP_NUM";
	private static final String APP_LOCATION_INIT = " M1905_LOCATION_INIT";
	private static final String APP_SHORTCUT_INIT = "M1905_SHORTCUT_INIT";
	private static final String APP_LAST_GPS_LOCATION = "M1905_LAST_GPS_LOCATION";
	private static final String CITY_DB_LAST_MODIFY_TIME = "M1905_CITY_DB_LAST_MODIFY_TIME";

    /**
     * Returns 0 when the context is null, the name is empty, or no time was ever stored; isExpired
     * then treats 0 as long ago, so the user counts as expired.
     */
    public static long getUserCheckTime(Context cxt, String uname) {
		long checkTime = 0L;
		if (cxt != null && !TextUtils.isEmpty(uname)) {
			SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,
					Context.MODE_PRIVATE);
			checkTime = pf.getLong(APP_USER_UID_KEY + uname, 0L);
		}
		return checkTime;		
	}
	/**
	 * @return 返回appId、channelId和userId
	 */
	public static String getPushInfo(Context cxt) {
		String appId = "";
		SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,Context.MODE_PRIVATE);
		// Returns the raw comma-joined string written by savePushInfo, or "" if it was never
		// saved; the caller splits it. The context must be non-null.
		appId = pf.getString(APP_PUSH_USER, "");
		Logger.debug("加载PushInfo：" + appId);
		return appId;
	}

	public static void savePushInfo(Context cxt) {
		// Builds "appId,channelId,userId" from the app's push user, fetching it once per part, and
		// stores it as one string.
		String pushInfo = App.getInstance().getPushUser(cxt).getAppId() + ","
				+ App.getInstance().getPushUser(cxt).getChannelId() + ","
				+ App.getInstance().getPushUser(cxt).getUserId();
		// 保存
		SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,
				Context.MODE_PRIVATE);
		Editor editor = pf.edit();
		editor.putString(APP_PUSH_USER, pushInfo);
		editor.commit();
		Logger.debug("保存PushInfo：" + pushInfo);
	}

	/**
	 * @param cxt
	 * @return 推送状态
	 */
	public static boolean isPushEnabled(Context cxt) {
		// get sharedPreferences
		SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,Context.MODE_PRIVATE);
		// return true if none key value can be found
		boolean isEnabled = pf.getBoolean(APP_PUSH_KEY, true);
		Logger.debug("推送状态：" + isEnabled);

		return isEnabled;
	}

	/**
	 * 保存推送状态
	 */
	public static void setPushEnabled(Context cxt, boolean enable) {
		// get sharedPreferences
		SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,Context.MODE_PRIVATE);
		Editor editor = pf.edit();
		editor.putBoolean(APP_PUSH_KEY, enable);
		editor.commit();
		Logger.debug("保存推送状态：" + enable);
	}

	/**
	 * @param cxt
	 * @return 获取评分设置
	 */
	public static int getGrade(Context cxt) {
		SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,
				Context.MODE_PRIVATE);
		// Defaults to 0 when no rating has been saved.
		return pf.getInt(APP_GRADE_KEY, 0);
	}

	/**
	 * 保存评分设置
	 */
	public static void setGrade(Context cxt, int grade) {
		// Goes through putInt, so it lands in the same main file that getGrade reads.
		putInt(cxt, APP_GRADE_KEY, grade);
		Logger.debug("保存评分设置：" + grade);
	}

	/**
	 * @return 恢复上次使用或更新的设备信息
	 */
	public static String getDeviceInfo(Context cxt) {
		SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,
				Context.MODE_PRIVATE);
		String info = pf.getString(APP_DEVICE_INFO_KEY, "");
		Logger.debug("设备信息：" + info);
		return info;
	}

	public static String getVersionUpdateInfo(Context cxt) {
		SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,
				Context.MODE_PRIVATE);
		// Falls back to StoragePaths.versionStamp until saveVersionUpdateInfo has stored a
		// "versionCode,versionName" string.
		String version = pf.getString(APP_VERSION_UPDATE_KEY,
				StoragePaths.versionStamp);
		Logger.debug("加载应用程序更新信息：" + version);
		return version;
	}


	/**
	 * Does nothing on a null context or empty name. Otherwise it stores a serialized null under
	 * the user-data key, so getUserData then returns null, and it resets that name's check time to
	 * 0 so isUpdateDue reports true. The saved user name is left as it is.
	 */
	public static void clearUser(Context cxt, String uname) {
		if (cxt != null && !TextUtils.isEmpty(uname)) {
			setUserData(cxt, null);
			setUserCheckTime(cxt, uname, 0L);
		}
	}

	/**
	 * Reports expired on a negative span, null context, empty name, or when more than span
	 * milliseconds have passed since the stored check time. For example, with a span of 1,800,000
	 * and a check time of T, a current time of T+1,800,000 is not expired, because the test is
	 * strictly greater, while T+1,800,001 is.
	 */
	private static boolean isExpired(Context cxt, String uname, long span) {
		if (span < 0L || cxt == null || TextUtils.isEmpty(uname)) {
			return true;
		} else if (System.currentTimeMillis() - getUserCheckTime(cxt, uname) > span) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 缓存城市数据库更新时间
	 */
	public static void setCityDbLastModifyTime(final Context cxt, final long value) {
		SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY, Context.MODE_PRIVATE);
		Editor editor = pf.edit();
		editor.putLong(CITY_DB_LAST_MODIFY_TIME, value);
		editor.commit();
	}

	/**
	 * 获取城市数据库更新时间
	 */
	public static long getCityDbLastModifyTime(final Context cxt) {
		// Defaults to 0 when the city database time was never cached.
		long result = 0;
		SharedPreferences settingPrefs = cxt.getSharedPreferences(AppPrefs.APP_INFO_KEY,
				Context.MODE_PRIVATE);
		result = settingPrefs.getLong(CITY_DB_LAST_MODIFY_TIME, 0);
		return result;
	}
	/**
	 * 缓存应用程序启动图片地址
	 */
	public static void setSplashImgUrl(Context cxt, String url) {
		SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,
				Context.MODE_PRIVATE);
		Editor editor = pf.edit();
		editor.putString(APP_SPLASH_IMG_URL, url);
		editor.commit();
	}

	/**
	 * @param cxt
	 * @return 当前用户的记录时间是否已超过30分钟
	 */
	public static boolean isUpdateDue(Context cxt, String uname) {
		// 1000 * 60 * 30 = 1,800,000 ms, which fits in an int before being widened to the long
		// parameter.
		return isExpired(cxt, uname, 1000 * 60 * 30);
	}

	/**
	 * Stores an explicit value, for example 0 from clearUser, and silently skips a null context or
	 * empty name.
	 */
	public static void setUserCheckTime(Context cxt, String uname, long value) {
		if (cxt != null && !TextUtils.isEmpty(uname)) {
			SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,
					Context.MODE_PRIVATE);

			Editor editor = pf.edit();
			editor.putLong(APP_USER_UID_KEY + uname, value);
			editor.commit();
		}
	}
	
	/**
	 * Shared write helper for the main file, as are putBoolean and putInt; each uses commit, which
	 * writes synchronously on the calling thread.
	 */
	private static void putString(Context context, String key, String value) {
		SharedPreferences pf = context.getSharedPreferences(APP_INFO_KEY,
				Context.MODE_PRIVATE);

		Editor editor = pf.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Ignores a null user. Otherwise it writes the serialized user, then the user name, then
	 * stamps the current time under the user code, not the user name. Any later getUserCheckTime
	 * or isUpdateDue call must pass the same user code to see this stamp.
	 */
	public static void saveUserInfo(Context context, User user) {
		if (user == null) {
			return;
		}

		setUserData(context, user);
		setUserName(context, user.getUserName());
		setUserCheckTime(context, user.getUsercode());
	}
	
	/**
	 * 
	 * 设置当前用户user_name
	 */
	public static void setUserName(Context context,String userName) {
	    putString(context, APP_USER_NAME_KEY, userName);
	}
    public static void setCurrentAddress(Context cxt, String address) {
    	putString(cxt, APP_ADD_KEY, address);
    	Logger.debug("保存当前地理位置：" + address);

    }
    
    private static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences pf = context.getSharedPreferences(APP_INFO_KEY,
				Context.MODE_PRIVATE);

		Editor editor = pf.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
    public static void setLocationInit(Context cxt, boolean init) {
    	putBoolean(cxt, APP_LOCATION_INIT, init);

    }
    public static void setShortcutInit(Context cxt, boolean init) {
    	// 保存
    	putBoolean(cxt, APP_SHORTCUT_INIT, init);
    }
    
    private static void putInt(Context context, String key, int value) {
		SharedPreferences pf = context.getSharedPreferences(APP_INFO_KEY,
				Context.MODE_PRIVATE);

		Editor editor = pf.edit();
		editor.putInt(key, value);
		editor.commit();
	}
    public static void setAppNum(Context cxt, int value) {
    	putInt(cxt, APP_NUM, value);
    }

    /**
     * Returns 1, not 0, when no value was ever stored.
     */
    public static int getAppNum(Context cxt) {
    	int appnum = 1;
    	SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,
    			Context.MODE_PRIVATE);
    	appnum = pf.getInt(APP_NUM, 1);
    	return appnum;
    }
    
    /**
     * @param cxt
     * @return 是否需要重新加载所有城市
     */
    public static boolean isLocationInit(Context cxt) {
    	// get sharedPreferences
    	SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,Context.MODE_PRIVATE);
    	// return true if none key value can be found
    	boolean isInit = pf.getBoolean(APP_LOCATION_INIT, true);
    	Logger.debug("是否需要重新加载所有城市：" + isInit);
    	return isInit;
    }
    /**
     * @return 是否创建快捷方式
     */
    public static boolean isShortcutInit(Context cxt) {
    	// get sharedPreferences
    	SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,Context.MODE_PRIVATE);
    	// return true if none key value can be found
    	boolean isInit = pf.getBoolean(APP_SHORTCUT_INIT, true);
    	Logger.debug("是否需要创建桌面快捷方式：" + isInit);
    	return isInit;
    }

    /**
     * @return 加载当前地理位置
     */
    public static String getCurrentAddress(Context cxt) {
    	// get sharedPreferences
    	SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,Context.MODE_PRIVATE);
    	// return empty string if none key value can be found
    	String currentAddress = pf.getString(APP_ADD_KEY, "");
    	Logger.debug("加载当前地理位置：" + currentAddress);
    	return currentAddress;
    }

    /**
     * Stamps the current wall-clock time through the three-argument overload, with the same null
     * and empty guards.
     */
    public static void setUserCheckTime(Context cxt, String uname) {
		if (!(cxt == null || TextUtils.isEmpty(uname) )) {
			setUserCheckTime(cxt, uname, System.currentTimeMillis());
		}
	}
    /**
	 * 保存设备信息
	 */
	public static void setDeviceInfo(Context cxt, String deviceInfo) {
		putString(cxt, APP_DEVICE_INFO_KEY, deviceInfo);
		Logger.debug("保存设备信息：" + deviceInfo);
	}

    /**
	 * 加载userName
	 */
	public static String getUserName(Context cxt) {
		// get sharedPreferences
		SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY,
				Context.MODE_PRIVATE);
		// return none if none key value can be found
		String uname = pf.getString(APP_USER_NAME_KEY, "");
		Logger.debug("保存 uname：" + uname);

		return uname;
	}
	public static void saveVersionUpdateInfo(Context cxt) {
		// Stored as "versionCode,versionName", the format that getVersionUpdateInfo returns.
		String version = AppConfig.VERSION.getVersionCode() + "," + AppConfig.VERSION.getVersionName();
		putString(cxt, APP_VERSION_UPDATE_KEY, version);
		Logger.debug("保存应用程序更新信息：" + version);
	}
    /**
     * An IOException or ClassNotFoundException is printed and yields null. A stored object that is
     * not a User would surface as a ClassCastException to the caller, because only those two
     * exceptions are caught here.
     */
    public static User getUserData(Context cxt) {
    	try {
    		return (User) getObject(cxt, APP_USER_DATA_KEY);
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (ClassNotFoundException e) {
    		e.printStackTrace();
    	}
    	
    	return null;
    }
	
	/**
	 * A null user is accepted and stored as a serialized null, which clearUser relies on; write
	 * failures are only printed.
	 */
	public static void setUserData(Context context, User user) {
		try {
			putObject(context, APP_USER_DATA_KEY, user);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Serializes val with Java object serialization, Base64-encodes the bytes and stores the text
	 * under key in the "base64" file; mode 0 is the value of MODE_PRIVATE. A value that is not
	 * Serializable makes writeObject throw NotSerializableException, which is an IOException.
	 */
	private static void putObject(Context context, String key, Object val) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(val);

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"base64", 0);
		
		String value = new String(Base64Codec.encode(baos.toByteArray()));
		Editor editor = sharedPreferences.edit();

		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Reverses putObject: it reads the Base64 text, using "" when the key is missing, decodes it
	 * and deserializes a single object. Read and class-resolution failures are thrown to the
	 * caller.
	 */
	private static Object getObject(Context context, String key) throws IOException,
			ClassNotFoundException {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"base64", Context.MODE_PRIVATE);
		String base64 = sharedPreferences.getString(key, "");

		byte[] base64Bytes = Base64Codec.decode(base64);
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		ObjectInputStream ois = new ObjectInputStream(bais);

		Object result = ois.readObject();

		return result;
	}
	/**
	 * 获取启动图图片地址
	 * */
	public static String getSplashImgUrl(Context context) {
		// Mode 0 is the same as Context.MODE_PRIVATE, so this reads the same main file that
		// setSplashImgUrl writes; the default is "".
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				APP_INFO_KEY, 0);

		return sharedPreferences.getString(APP_SPLASH_IMG_URL, "");
	}

	public static void setAppUid(Context context, String appUid) {
		putString(context, APP_UID, appUid);
	}
	
	public static String getAppUid(Context context) {
		SharedPreferences pf = context.getSharedPreferences(APP_INFO_KEY,
				Context.MODE_PRIVATE);

		String result = pf.getString(APP_UID, "");
		return result;
	}

    /**
     * Stored in the serialized "base64" file rather than the main file, so getLastGpsLocation must
     * read it back through getObject.
     */
    public static void saveLastGpsLocation(final Context cxt, final LatAndLong latAndLong) {
        try {
            putObject(cxt, APP_LAST_GPS_LOCATION, latAndLong);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static LatAndLong getLastGpsLocation(final Context cxt) {
        try {
            // Catches every Exception, including a failed cast, so any read problem yields null.
            return (LatAndLong) getObject(cxt, APP_LAST_GPS_LOCATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 设置优惠券弹出窗口状态已经弹出
     */
    public static void setCouponDialogShown(Context cxt) {
        putBoolean(cxt, APP_COUPON_DIALOG_KEY + "1", true);
    }

    public static boolean isCouponDialogShown(Context cxt) {
        SharedPreferences pf = cxt.getSharedPreferences(APP_INFO_KEY, Context.MODE_PRIVATE);
        boolean shown = pf.getBoolean(APP_COUPON_DIALOG_KEY + "1", false);
        return shown;
    }
    
}
