/*
 * Shows a full-screen image, loaded from the file under AppConfig.IMAGE_PATH that is named after
 * the "imgUrl" intent extra, and then sends message 999 to SplashHandler. If the file cannot be
 * decoded, it is deleted and the message is sent at once. Otherwise the message waits 1500 ms when
 * a location is already known, or is sent 1000 ms after LocationService notifies this activity as
 * its Observer. finish() detaches the observer and stops the location task.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.loader.LocationService;
import com.velvinia.news.mobile.util.UrlFileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class SplashAct extends Activity implements Observer {

	private Handler handler = new SplashHandler(this);

	@Override
	public void finish() {
		super.finish();
		// Detaching first means a location update arriving after finish() no longer reaches
		// update() and posts to the handler.
		App.getInstance().getLocationTask().deleteObserver(this);
		App.getInstance().getLocationTask().stop();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ImageView imgView = new ImageView(this);
		imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		setContentView(imgView);

		String imgUrl = getIntent().getStringExtra("imgUrl");
		
		String fileName = UrlFileUtil.getFileName(imgUrl);
		
		Drawable ticket = null;
		
		// createFromPath returns null both for a missing file and for one that cannot be decoded,
		// so both cases take the branch below.
		ticket = Drawable.createFromPath(AppConfig.IMAGE_PATH+fileName);
		
		if (ticket == null) {
		
			// 图片无法解析，删除已损坏的文件
			File ticketFile = new File(AppConfig.IMAGE_PATH,fileName);
			
			if (ticketFile.exists()) {
				
				ticketFile.delete();
				
			}
			
			handler.sendEmptyMessage(999);
			
			
		}else {
			
			imgView.setImageDrawable(ticket);
			
			// With no location known yet, message 999 is left to update(), which the location task
			// calls once it reports.
			if (App.getInstance().getLocation() == null) {

				// 监听定位服务
				App.getInstance().getLocationTask().addObserver(this);
				App.getInstance().getLocationTask().start(getApplicationContext());
			} else {
				handler.sendEmptyMessageDelayed(999, 1500L);
			}

			
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Notifications from any other observable are ignored.
		if (observable instanceof LocationService) {
			handler.sendEmptyMessageDelayed(999, 1000L);
		}
	}
}
