/*
 * Shows a full-screen promotional image at launch, linked to one movie. loadSplashData reads the
 * movie name, id, style and image URL from App's Update; an "imgUrl" intent extra that is not
 * empty replaces the image URL. initViews then loads the image from the local cache, so it must
 * run after loadSplashData. The "into" button opens MovieDetailAct for the movie, and the close
 * link opens MainAct, each finishing this screen first.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.dao.Update;
import com.velvinia.news.mobile.util.UrlFileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 首屏推送跳转页面
 * 
 */
public class FirstPushAct extends Activity implements OnClickListener {
	

	private ImageView splashImage;
	private Button intoButton;
	private TextView closeView;

	/**
	 * If App has no Update, all of these keep their defaults: null strings and a style of 0.
	 */
	private Update versionInfo;
	private int splashStyle;
	private String movieName;
	private String movieId;
	private String imageUrl;

	
	private void initViews() {
		intoButton = (Button) findViewById(R.id.btnSplashInto);
		intoButton.setOnClickListener(this);
		closeView = (TextView) findViewById(R.id.tvSplashClose);
		closeView.setOnClickListener(this);
		
		splashImage = (ImageView) findViewById(R.id.ivSplashBg);
		// The path is built here by plain concatenation but below with File(dir, name). The two
		// name the same file only when IMAGE_CACHE_DIR ends with a separator.
		String imgFileName = UrlFileUtil.getFileName(imageUrl);
		String imgFile = AppConfig.IMAGE_CACHE_DIR + imgFileName;
		Drawable draw = Drawable.createFromPath(imgFile);
		// createFromPath returns null when the file is missing or cannot be decoded. An existing
		// but unreadable file is deleted, and the layout's own image stays.
		if (draw == null) {
			File f = new File(AppConfig.IMAGE_CACHE_DIR, imgFileName);
			if (f.exists()) {
				f.delete();
			}
		} else {
			splashImage.setImageDrawable(draw);
		}
	}
	
	private void loadSplashData() {
		if (App.getInstance().getUpdate() != null) {
			versionInfo = App.getInstance().getUpdate();
			movieName = versionInfo.getMoviename();
			movieId = versionInfo.getSplashaction();
			splashStyle = versionInfo.getSplashstyle();
			if(!TextUtils.isEmpty(getIntent().getStringExtra("imgUrl"))){
				imageUrl = getIntent().getStringExtra("imgUrl");
			}else{
				imageUrl = versionInfo.getVersionpicy();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSplashInto:
				// finish only marks the activity to close, so the intent below still starts from
				// this context.
				finish();
				Intent detail = new Intent(this, MovieDetailAct.class);
				detail.putExtra("moviename", movieName);
				detail.putExtra("movieid", movieId);
				// Only style 1 marks the movie as showing. Any other value, including 0 when no
				// Update exists, passes false.
				detail.putExtra("isShowing",splashStyle == 1? true : false);
				detail.putExtra("fromFirstPush", "");
				startActivity(detail);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case R.id.tvSplashClose:
				finish();
				startActivity(new Intent(this,MainAct.class));
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_act);
		loadSplashData();
		initViews();
	}

	
    @Override  
    protected void onPause() {  
    	super.onPause();
        //页面结束统计  
    	MobclickAgent.onPageEnd("FirstPushAct");  
        //基础统计，页面时长  
    	MobclickAgent.onPause(this);  

    }  
    @Override  
    protected void onResume() {  
    	super.onResume();  
        //页面开始统计  
    	MobclickAgent.onPageStart("FirstPushAct");  
        //基础统计，页面时长  
    	MobclickAgent.onResume(this);  

    }  
}
