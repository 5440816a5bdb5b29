/*
 * Shows a fixed about screen whose shared navigation bar carries the about title and has its
 * function button hidden. Closing plays a right-push transition, and Umeng analytics page tracking
 * runs around resume and pause.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.umeng.analytics.MobclickAgent;

public class AboutAct extends Activity {
	private final String pageName = "AboutAct";
	
	private RelativeLayout backView;
	private TextView titleView;
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so this exit animation replaces the default transition for the
		// closing activity.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		
		// 设置导航栏
		backView = (RelativeLayout) findViewById(R.id.rltBackView);
		backView.setOnClickListener(new BackClickListener(this));
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
		titleView.setText(R.string.navi_about);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
}
