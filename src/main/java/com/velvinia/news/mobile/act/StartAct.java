/*
 * Runs app startup. onCreate initialises analytics, sharing, push, config, cache, the launch count
 * and toasts, and may start location early. It then calls UpdateManager.checkUpdate with
 * StartHandler and registers this activity as an Observer of a CityListRequest. When that request
 * notifies, navigateNext picks the next screen and finishes. The choice depends on versionInfo's
 * splash style, on whether the splash image is cached under AppConfig.IMAGE_PATH, and on whether a
 * city is set and this is not the first launch. The update dialog built here passes this activity
 * to its listener classes.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.PushManager;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.dao.Update;
import com.velvinia.news.mobile.loader.CityListRequest;
import com.velvinia.news.mobile.loader.LoginTask;
import com.velvinia.news.mobile.loader.Register2;
import com.velvinia.news.mobile.loader.UpdateManager;
import com.velvinia.news.mobile.push.MetaDataReader;
import com.velvinia.news.mobile.util.AppConfigs;
import com.velvinia.news.mobile.util.CacheUtil;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.velvinia.news.mobile.util.UrlFileUtil;
import com.http.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class StartAct extends Activity implements Observer {
	
	private ImageDownloader imageDownloader;

	Dialog dialog;

	CityListRequest startupTask;
	
	private LoginTask loginTask;

	/**
	 * navigateNext treats null as having no version information and routes only on city and
	 * first-launch state.
	 */
	Update versionInfo = null;

	Handler handler = new StartHandler(this);

	private void initPush() {
		// 配置Push
		PushManager.startWork(getApplicationContext(),
				0,
				MetaDataReader.readMetaData(this, "api_key"));
		// Push: 无account，只有tags
		List<String> tags = new ArrayList<String>();
		tags.add("cancelPush");
		List<String> remTags = new ArrayList<String>();
		remTags.add("receivePush");

		// The two tags swap roles with the user's push setting. When enabled, "cancelPush" is
		// removed, "receivePush" is set and push resumes. When disabled, the reverse happens and
		// push is paused.
		if (DeviceUtil.isPushEnabled(this.getApplicationContext())) {
			PushManager.delTags(this.getApplicationContext(), tags);
			PushManager.setTags(this.getApplicationContext(), remTags);
			PushManager.resumeWork(getApplicationContext());
		} else {
			PushManager.delTags(this.getApplicationContext(), remTags);
			PushManager.setTags(this.getApplicationContext(), tags);
			PushManager.pauseWork(getApplicationContext());
		}
	}

	final void showUpdateDialog(boolean cancelable) {
		// The dialog is built only once, so the cancelable flag passed on the first call is the
		// one its buttons keep.
		if (dialog == null) {
			buildUpdateDialog(cancelable);
		}
		dialog.show();
	}

	final void navigateNext() {

		// The stored URL, or "" when there is none, is what onCreate checks on the next launch to
		// decide on early location. It is also the URL that SplashAct and FirstPushAct receive.
		if (versionInfo != null) {

			if (!TextUtils.isEmpty(versionInfo.getVersionpicy())) {
					DeviceUtil.setSplashImageUrl(this.getApplicationContext(), versionInfo.getVersionpicy());
			}else {
				DeviceUtil.setSplashImageUrl(this.getApplicationContext(), "");
			}
		}
		
		System.out.println(versionInfo);

		if (versionInfo != null) {

			// For styles 1 and 2, a cached image leads to FirstPushAct, or to the city list when
			// no city is set or on first launch. An uncached image is downloaded and MainAct (or
			// the city list) opens at once.
			if (versionInfo.getSplashstyle() == 1
					|| versionInfo.getSplashstyle() == 2) {

				// 判断是否存在这个图片
				String imgUrl = UrlFileUtil.getFileName(versionInfo.getVersionpicy());

				// The cache file is named by UrlFileUtil.getFileName of the URL, the same naming
				// that onCreate and SplashAct use to find it.
				File file = new File(AppConfig.IMAGE_PATH, imgUrl);

				if (file.exists()) {

					// Example: a city is set and the launch count shows this is not the first
					// launch, so FirstPushAct opens. If either condition fails, the city list
					// opens with isFirstLauch set.
					if (App.getInstance().getCity(this) != null && !DeviceUtil.isFirstLaunch(this.getApplicationContext())) {

						Intent intent = new Intent(this, FirstPushAct.class);
						
						intent.putExtra("imgUrl", DeviceUtil.getSplashImageUrl(this.getApplicationContext()));
						
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						
						// Each startActivity in this method is skipped if this activity is already
						// finishing.
						if (!isFinishing()) {
							startActivity(intent);
						}

					} else {

						Intent intent = new Intent(this, CityListAct.class);

						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

						intent.putExtra("isFirstLauch", true);

						if (!isFinishing()) {
							startActivity(intent);
						}

					}

				} else {
					
					
					// The download is only for a later launch. This launch goes on to MainAct, or to
					// the city list like the branch above, without waiting for it.
					imageDownloader.download(DeviceUtil.getSplashImageUrl(this.getApplicationContext()), AppConfig.IMAGE_PATH+imgUrl, new StartDownloadCallback(this));

					if (App.getInstance().getCity(this) == null || DeviceUtil.isFirstLaunch(this.getApplicationContext())) {
						if (!isFinishing()) {
							startActivity(new Intent(this, CityListAct.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("isFirstLauch", true));
						}
					} else if (!isFinishing()) {
						startActivity(new Intent(this, MainAct.class));
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}

				}

			} else if (versionInfo.getSplashstyle() == 0) {// 判断是否要跳转到图片上

				// For style 0, with a city set and not the first launch: a cached image opens
				// SplashAct, and an uncached one is downloaded for a later launch while MainAct
				// opens. Without a city, or on the first launch, the city list opens.
				if (App.getInstance().getCity(this) != null
						&& !DeviceUtil.isFirstLaunch(this.getApplicationContext())) {

					if (!TextUtils.isEmpty(versionInfo.getVersionpicy())) {
							DeviceUtil.setSplashImageUrl(this.getApplicationContext(), versionInfo.getVersionpicy());
					}else {
						DeviceUtil.setSplashImageUrl(this.getApplicationContext(), "");
					}
					
					// The URL was just stored from versionInfo, so an empty value here means this
					// version has no splash image.
					if (!TextUtils.isEmpty(DeviceUtil.getSplashImageUrl(this
							.getApplicationContext()))) {// 判断版本中是否存在要跳转的图片

						String imgUrl = UrlFileUtil.getFileName(DeviceUtil.getSplashImageUrl(this
								.getApplicationContext()));
						
						//判断图片是否存在
						File file = new File(AppConfig.IMAGE_PATH, imgUrl);
						
						if (file.exists()) {
							// 那就跳转带图片的
							Intent intent = new Intent(this, SplashAct.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("imgUrl", DeviceUtil.getSplashImageUrl(this.getApplicationContext()));
							if (!isFinishing()) {
								startActivity(intent);
							}
						}else {//图片不存在，下载，下次有用;
							//那跳到首页
							
							//下载图片
							
							imageDownloader.download(DeviceUtil.getSplashImageUrl(this.getApplicationContext()), AppConfig.IMAGE_PATH+imgUrl, new SplashDownloadCallback(this));
							
							if (!isFinishing()) {
								startActivity(new Intent(this, MainAct.class));
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							}

							
							
							
						}
						
						

					} else {
						// 不存在，那就跳到首页去
						if (!isFinishing()) {
							startActivity(new Intent(this, MainAct.class));
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						}

					}

				} else {// 跳到选择页面去

					Intent intent = new Intent(this, CityListAct.class);

					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					intent.putExtra("isFirstLauch", true);

					if (!isFinishing()) {
						startActivity(intent);
					}

				}

			} else {// 其他启动方式

				// Any other splash style ignores the image and routes only on city and
				// first-launch state.
				if (App.getInstance().getCity(this) != null
						&& !DeviceUtil.isFirstLaunch(this.getApplicationContext())) {// 直接到首页

					if (!isFinishing()) {
						startActivity(new Intent(this, MainAct.class));
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}

				} else {// 跳到选择页面去

					Intent intent = new Intent(this, CityListAct.class);

					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					intent.putExtra("isFirstLauch", true);

					if (!isFinishing()) {
						startActivity(intent);
					}

				}

			}

		} else {// 没有版本信息

			// This gives the same routing as the other-style branch, used when no version
			// information is available.
			if (App.getInstance().getCity(this) != null
					&& !DeviceUtil.isFirstLaunch(this.getApplicationContext())) {// 直接到首页

				if (!isFinishing()) {
					startActivity(new Intent(this, MainAct.class));
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}

			} else {// 跳到选择页面去

				Intent intent = new Intent(this, CityListAct.class);

				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				intent.putExtra("isFirstLauch", true);

				if (!isFinishing()) {
					startActivity(intent);
				}

			}

		}

		// finish() runs after every branch, and the override also removes this activity from
		// startupTask's observers.
		finish();
	}

	/**
	 * When notUpadteCancel is true, the middle button is hidden. The same flag is passed to the
	 * left button's listener.
	 */
	private void buildUpdateDialog(boolean notUpadteCancel) {
		dialog = new Dialog(this, R.style.dialog);
		// The dialog cannot be dismissed by touching outside it. A back-key cancel goes to
		// UpdateCancelListener2.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new UpdateCancelListener2(this));
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.box_update_dialog, null);

		TextView vwDialog = (TextView) convertView.findViewById(R.id.tvwDialog);
		TextView vwDesc = (TextView) convertView.findViewById(R.id.tvwDesc);

		Button btnLeft = (Button) convertView
				.findViewById(R.id.btnDialogLeft);

		Button btnMid = (Button) convertView.findViewById(R.id.btnDialogMid);

		Button btnRight = (Button) convertView
				.findViewById(R.id.btnDialogRight);

		// The title is the fixed prefix followed by the version label from versionInfo, so
		// versionInfo must be set before this dialog is built.
		vwDialog.setText("影票"+versionInfo.getVersionlab());

		vwDesc.setText(versionInfo.getInfo());

		// 左侧按钮
		btnLeft.setOnClickListener(new StartUpdateClickListener(this,
				notUpadteCancel));

		if (notUpadteCancel) {
			btnMid.setVisibility(View.GONE);
		} else {
			btnMid.setVisibility(View.VISIBLE);
		}

		// 中间按钮
		btnMid.setOnClickListener(new StartUpgradeClickListener(this));

		// 右侧按钮
		btnRight.setOnClickListener(new StartRetryListener(this));

		dialog.setContentView(convertView);

		dialog.show();
	}

	@Override
	public void finish() {
		super.finish();
		// This detaches the observer so the request can no longer trigger navigateNext on a
		// finished activity.
		startupTask.deleteObserver(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_start);

		// 友盟
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);

		// 初始化sharesdk
		ShareSDK.initSDK(this);

		// 初始化百度推送
		initPush();

		// 初始化APP配置信息
		App.getInstance().setConfig(AppConfigs.getConfig(this));

		// 设置缓存目录和缓存策略
		CacheUtil.init();

		// 记一次启动：首次启动与评分提示都按启动次数判断
		DeviceUtil.addLaunch(this.getApplicationContext());

		// 初始化Toast
		ToastUtil.init(this.getApplicationContext());
		
		// Created before the observer is registered, because navigateNext uses it to download
		// uncached splash images.
		imageDownloader = new ImageDownloader();
		
		//获取版本信息
		startupTask = new CityListRequest();

		try {
			// An encoding failure here is only printed, and startup continues.
			Register2.register(this.getApplicationContext());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		//预先执行 定位
		if (TextUtils.isEmpty(DeviceUtil.getSplashImageUrl(this.getApplicationContext()))) {
			//如果没有要跳转的界面，或者没有启动页面显示，那就进行预定位
			// 开始定位
			App.getInstance().getLocationTask().start(this.getApplicationContext());
		}else {
			//如果有启动页面显示
			
			//判断图片是否下载存在,如果不存在，进行预定位
			
			String fileName = UrlFileUtil.getFileName(DeviceUtil.getSplashImageUrl(this.getApplicationContext()));
			
			// Location starts early only when no splash image is stored or its file is missing.
			// When the file exists, SplashAct may run and starts location itself if none is known.
			File file = new File(AppConfig.IMAGE_PATH, fileName);
			
			if (!file.exists()) {
				App.getInstance().getLocationTask().start(this.getApplicationContext());
			}
			
			
		}


		// 获取配置信息
		UpdateManager.checkUpdate(this.getApplicationContext(), handler, false);

		// Navigation happens only through update(), once this request notifies its observers.
		startupTask.addObserver(this);

		loginTask = new LoginTask();

		// Auto-login needs a stored user with a non-empty name and password, and
		// DeviceUtil.isAutoLogin must return true for that user's code.
		if (App.getInstance().getLoginUser() != null && !TextUtils.isEmpty(App.getInstance().getLoginUser().getUserName())
				&& !TextUtils.isEmpty(App.getInstance().getLoginUser().getUserPass())) {

			if (DeviceUtil.isAutoLogin(this, App.getInstance().getLoginUser().getUsercode())) {// 用户没有退出之前都执行登录操作

				loginTask.login(this, App.getInstance().getLoginUser().getUserName(), App.getInstance()
						.getLoginUser().getUserPass());

			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StartAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StartAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void update(Observable observable, Object data) {

		// Only a CityListRequest notification moves startup on; other observables do nothing.
		if (observable instanceof CityListRequest) {
			navigateNext();
		}

	}
}
