/*
 * Keeps process-wide state: device info, user, push user, chosen and located cities, update data,
 * location service and coordinates. onCreate runs init, which records the running instance, loads
 * device info and user from storage, makes the LocationService, resets the resource configuration
 * and sets up the shared image loader. Several getters fall back to stored values when their field
 * is null, and getHeaders turns this state into request headers. Several other getters are plain
 * aliases of these.
 */
package com.velvinia.news.mobile.act;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.config.DeviceInfo;
import com.velvinia.news.mobile.config.StoragePaths;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.LatAndLong;
import com.velvinia.news.mobile.dao.PushUser;
import com.velvinia.news.mobile.dao.Update;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.loader.LocationService;
import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.util.AppUtils;
import com.velvinia.news.mobile.util.DeviceUtils;
import com.velvinia.news.mobile.util.EncryptUtils;
import com.velvinia.news.mobile.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 应用全局信息类 包含用户信息，城市信息，手机设备信息等
 */
public class App extends FrontiaApplication {
	/**
	 * Set by init() on each onCreate, so it is always the running application.
	 */
	private static App instance;

	/**
	 * Set by init. getDeviceInfo loads a fresh copy when this is null, but getKey reads this field
	 * only.
	 */
	private DeviceInfo deviceInfo;
	private PushUser pushUser;
	private User user;
	/**
	 * In-memory copy of the city kept through AppUtils. getSelectedCity loads it on first use, and
	 * setSelectedCity writes both copies.
	 */
	private City selectedCity;
	private City locatedCity;
	private Update update;
	private LocationService locationService;
	private LatAndLong latAndLong;

	/**
	 * init restores the user from storage but does not set this flag, so only setLoggedIn changes
	 * it.
	 */
	private boolean loggedIn = false;

	/**
	 * The object AppConfigs built at start; kept only.
	 */
	private Object config;

	/**
	 * Set by OrderPaymentAct after a payment; kept only.
	 */
	private boolean needRefresh;

	public static App getInstance() {
		if (instance == null) {
			instance = new App();
		}
		return instance;
	}

	public static String getSessionId() {
		return "";
	}

	/**
	 * Sets up the shared ImageLoader with up to 3 worker threads at priority NORM_PRIORITY - 2
	 * (3). Decoded images are capped at 480 x 800 for a 2 MiB (2 * 1024 * 1024 bytes)
	 * frequency-limited memory cache. Disk files go under StoragePaths.cacheDir with MD5 names,
	 * the newest requests are served first, and downloads use 5000 ms connect and 30000 ms read
	 * timeouts.
	 */
	private void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(
						2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(500)
				.diskCache(new UnlimitedDiskCache(
						new File(StoragePaths.cacheDir)))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(
						context, 5000, 30000)).build();
		ImageLoader.getInstance()
				.init(config);
	}

	/**
	 * Replaces the resources' configuration with default values, so settings such as the font
	 * scale go back to their defaults for this app's resources.
	 */
	private void resetConfiguration() {
		Resources resources = getApplicationContext().getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * 用变量和配置同时保存 避免多次读取配置文件
	 * 
	 * @param context
	 * @param city
	 */
	public void setSelectedCity(Context context, City city) {
		AppUtils.saveCity(context, city);
		selectedCity = city;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setLocatedCity(City city) {
		this.locatedCity = city;
	}

	public void setLatAndLong(LatAndLong latAndLong) {
		this.latAndLong = latAndLong;
	}

	public void setPushUser(PushUser pushUser) {
		this.pushUser = pushUser;
	}

	public void setUpdate(Update update) {
		this.update = update;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setLocationService(LocationService locationService) {
		this.locationService = locationService;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public PushUser getPushUser(Context context) {
		// Unlike getSelectedCity, the loaded value is not kept, so each call while the field is
		// null loads again; getDeviceInfo below works the same way.
		return pushUser != null ? pushUser : AppUtils.loadPushUser(context);
	}

	public DeviceInfo getDeviceInfo(Context context) {
		return deviceInfo != null ? deviceInfo : DeviceUtils.loadDeviceInfo(context);
	}

	/**
	 * The logged-in user, or null.
	 */
	public User getLoginUser() {
		return user;
	}

	public City getSelectedCity(Context context) {
		if (selectedCity == null) {
			selectedCity = AppUtils.loadCity(context);
		}
		return selectedCity;
	}

	public Update getUpdate() {
		return update;
	}

	public City getLocatedCity() {
		return locatedCity;
	}

	public List<Header> getHeaders(Context context) {
		List<Header> headers = new ArrayList<Header>();
		// Headers go in the order uid, pid, ver, did, sid, key. uid is empty when there is no
		// user, and did falls back to a loaded device info when the field is null.
		headers.add(new BasicHeader("uid", getUid()));
		headers.add(new BasicHeader("pid", AppUtils.getChannelId(context)));
		headers.add(new BasicHeader("ver", AppConfig.VERSION.getVersionName()));
		headers.add(new BasicHeader("did", getDeviceInfo(context).getDeviceId()));
		headers.add(new BasicHeader("sid", getSessionId()));
		headers.add(new BasicHeader("key", getKey()));
		Iterator<Header> iter = headers.iterator();
		StringBuffer headerbuf = new StringBuffer();
		while (iter.hasNext()) {
			// The cast holds because every entry added above is a BasicHeader. The log line reads
			// like uid=42&pid=...&key=***&, with a trailing ampersand.
			BasicHeader h = (BasicHeader) iter.next();
			// 日志中不输出签名
			headerbuf.append(h.getName()).append("=")
					.append("key".equals(h.getName()) ? "***" : h.getValue())
					.append("&");
		}
		Logger.debug(headerbuf);
		return headers;
	}

	public com.d.a.c.d_2 getRequestParams(Context context) {
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		// Hands a fresh d_2 the header list from getHeaders through its a method.
		params.a(getHeaders(context));
		return params;
	}

	public String getUid() {
		return user != null ? user.getUsercode() + "" : "";
	}

	public String getKey() {
		// The key is EncryptUtils.encrypt over the device id with a fixed suffix appended. It
		// stays empty until deviceInfo is set.
		return deviceInfo == null ? "" : EncryptUtils.encrypt(deviceInfo.getDeviceId()
				+ "YOUR_KEY_SALT");
	}

	public LocationService getLocationService() {
		return locationService;
	}

	public LatAndLong getLatAndLong() {
		// Loaded through the application context on the first call and kept until setLatAndLong
		// replaces it. A null result is tried again on the next call.
		if (latAndLong == null) {
			latAndLong = AppPrefs.getLastGpsLocation(getApplicationContext());
		}
		return latAndLong;
	}

	/**
	 * getVersionInfo and getStartupConfig both return the same update object as getUpdate.
	 */
	public Update getVersionInfo() {
		return getUpdate();
	}

	public Update getStartupConfig() {
		return getUpdate();
	}

	/**
	 * getCity and getCurrentCity both read the chosen city, and setCurrentCity stores it the same
	 * way setSelectedCity does.
	 */
	public City getCity(Context context) {
		return getSelectedCity(context);
	}

	public City getCurrentCity(Context context) {
		return getSelectedCity(context);
	}

	public void setCurrentCity(Context context, City city) {
		setSelectedCity(context, city);
	}

	public LocationService getLocationTask() {
		return getLocationService();
	}

	public LatAndLong getLocation() {
		return getLatAndLong();
	}

	public void setConfig(Object config) {
		this.config = config;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void init() {
		// A bare instance made by getInstance() before onCreate has no context: the running one wins.
		instance = this;
		// Device info and user come from storage here, so getHeaders and getUid have values right
		// after start. The image loader is set up last.
		setDeviceInfo(DeviceUtils.loadDeviceInfo(this));
		setUser(AppPrefs.getUserData(this));
		setLocationService(new LocationService());
		resetConfiguration();
		initImageLoader(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();

	}
}
