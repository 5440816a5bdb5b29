/*
 * Builds the settings screen. onCreate binds each row and sends its clicks to onClick, which opens
 * the feedback, about and app-recommendation pages, runs an update check, opens the app-store
 * listing or asks before clearing the cache. The cache size label and the push toggle are filled
 * once at creation from CacheUtil and DeviceUtil. Changes to them go through listener objects that
 * receive this activity. Forward navigation and finish add slide animations, and pause and resume
 * report the page to analytics.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.util.CacheUtil;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.EventLogger;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.UpdateManager;
import com.velvinia.news.mobile.view.ConfirmDialog2;
import com.umeng.analytics.MobclickAgent;

public class SettingsAct extends Activity implements View.OnClickListener {
	private RelativeLayout backView;
	private TextView naviTitle;
	private RelativeLayout feedbackLayout;
	private RelativeLayout ratingLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout recommendLayout;
	/**
	 * This field, and also cacheSizeText, pushText and handler, is package-private, so other
	 * classes in this package that hold this activity can read or change it.
	 */
	EventLogger eventLogger;
	TextView cacheSizeText;
	private ToggleButton pushToggle;
	TextView pushText;
	private final String tag = "SettingsAct";
	Handler handler = new SettingsHandler(this);

	/**
	 * A new dialog is built on each call and passed, with this activity, to both button listeners;
	 * going by the labels, left cancels and right confirms.
	 */
	private void showClearCacheDialog() {
		ConfirmDialog2 dialog = new ConfirmDialog2(this, R.style.dialog);
		dialog.setTitleRes(R.string.clear_cache);
		dialog.setMessageText("确定清除程序的所有缓存数据吗？");
		dialog.setLeftButtonRes(R.string.cancel);
		dialog.setRightButtonRes(R.string.confirm);
		dialog.setLeftButtonListener(new SettingsDismissListener(this, dialog));
		dialog.setRightButtonListener(new SettingsClearCacheListener(this, dialog));
		dialog.show();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		// Only the rows registered in onCreate reach here; unknown ids fall through with no
		// action.
		switch (v.getId()) {
		case R.id.rltBackView:
			onBackPressed();
			break;

		case R.id.feedback_rlt:
			Intent feedbackIntent = new Intent(this, FeedbackAct.class);
			startActivity(feedbackIntent);
			break;
		case R.id.update_rlt:
			MobclickAgent.onEvent(this, "UM_UpdateFramSetting");
			UpdateManager.getInstance().checkUpdate(this, true);
			break;
		case R.id.rating_rlt:
			 Uri uri = Uri.parse("market://details?id=" + getPackageName());
			 Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
			 if (getPackageManager().queryIntentActivities(mIntent, 0).size() > 0) {
			 startActivity(mIntent);
			 } else {
			 Toast.makeText(this, "您还未安装任何市场哦", Toast.LENGTH_SHORT).show();
			 }
			break;
		case R.id.about_rlt:
			Intent aboutIntent = new Intent(this, AboutAct.class);
			startActivity(aboutIntent);
			break;

		case R.id.rlt_clearcache:
			MobclickAgent.onEvent(this, "UM_ClearCache");
			showClearCacheDialog();
			break;

		case R.id.rlt_recommend:
			Intent recommend = new Intent(this, AppRecommendAct.class);
			startActivity(recommend);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_settings);
		eventLogger = new EventLogger(this);
		backView = (RelativeLayout) findViewById(R.id.rltBackView);
		backView.setOnClickListener(this);
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		naviTitle = (TextView) findViewById(R.id.tvwNaviTitle);
		naviTitle.setText(R.string.mine_settings);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_rlt);
		ratingLayout = (RelativeLayout) findViewById(R.id.rating_rlt);
		updateLayout = (RelativeLayout) findViewById(R.id.update_rlt);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_rlt);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.rlt_clearcache);
		recommendLayout = (RelativeLayout) findViewById(R.id.rlt_recommend);
		cacheSizeText = (TextView) findViewById(R.id.tvwCacheNum);
		// Computed once, when the page is created.
		cacheSizeText.setText(StringUtil.formatFileSize(CacheUtil.getCacheSize()));
		pushText = (TextView) findViewById(R.id.tvClose);
		pushToggle = (ToggleButton) findViewById(R.id.btnClose);
		// The label names the action the toggle would take: with push on it offers to turn push
		// off, and the reverse.
		pushToggle.setChecked(DeviceUtil.isPushEnabled(this));
		if (DeviceUtil.isPushEnabled(this)) {
			pushText.setText("关闭推送");
		} else {
			pushText.setText("开启推送");
		}
		// The listener is attached after setChecked, so setting the initial state does not fire
		// it.
		pushToggle.setOnCheckedChangeListener(new PushToggleListener(this));
		feedbackLayout.setOnClickListener(this);
		ratingLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

	/**
	 * Every forward navigation slides in from the left, the reverse of the animation in finish.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
