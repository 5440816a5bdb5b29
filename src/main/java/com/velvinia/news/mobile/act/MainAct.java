/*
 * Hosts the app's three-tab main screen (film, cinema, mine) in a FragmentTabHost and decides on
 * creation which one-off prompts to show. onCreate fills tabTitles before setupTabs, because
 * createTabView and the tab tags read titles by index. It then reads the version info held by App
 * to offer an update dialog and a coupon dialog, adds a launcher shortcut while DeviceUtil reports
 * one is needed, and on the second launch posts a rating prompt two minutes later. A
 * request-code-106 result may show a coupon usage notice, and two back presses within two seconds
 * kill the process.
 */
package com.velvinia.news.mobile.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.fragment.CinemaFragment;
import com.velvinia.news.mobile.fragment.HomeFragment;
import com.velvinia.news.mobile.fragment.MineFragment;
import com.velvinia.news.mobile.loader.UpdateManager;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.LogUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 首页(电影、影院、我的)
 */
public class MainAct extends FragmentActivity {

	/**
	 * Kept in step with tabIcons and tabTitles: index i of each describes the same tab. setupTabs
	 * loops over tabClasses.length, and tabTitles is sized to 3 in onCreate, so adding a tab means
	 * extending all three.
	 */
	@SuppressWarnings("rawtypes")
	private Class[] tabClasses = { HomeFragment.class, CinemaFragment.class,
			MineFragment.class };
	private int[] tabIcons = { R.drawable.selector_tab_movie,
			R.drawable.selector_tab_cinema, R.drawable.selector_tab_mine };
	private FragmentTabHost tabHost;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always falls outside the two-second window.
	 */
	private long lastBackPressTime;
	private String[] tabTitles;
	/**
	 * Each field holds the most recent dialog of its kind and is replaced on every show call.
	 * couponDialog is also reused by showUsageDialog.
	 */
	Dialog updateDialog, couponDialog, ratingDialog;

	/**
	 * 初始化导航指示器
	 */
	private View createTabView(int index) {
		View tabView = LayoutInflater.from(this)
				.inflate(R.layout.main_tab_item, null);
		ImageView imageView = (ImageView) tabView.findViewById(R.id.imageview);
		imageView.setImageResource(tabIcons[index]);
		TextView textView = (TextView) tabView.findViewById(R.id.textview);
		textView.setText(tabTitles[index]);
		return tabView;
	}

	/**
	 * 获取Provider的Authority
	 */
	private String findProviderAuthority(Context context, String authPermission) {
		// Scans every installed package's content providers and returns the authority of the first
		// one whose read or write permission equals authPermission. It returns null when
		// authPermission is null or nothing matches. hasDesktopShortcut uses it to find the
		// launcher's settings provider.
		if (authPermission == null)
			return null;

		PackageManager pm = context.getPackageManager();

		// Without GET_PROVIDERS, PackageInfo.providers is left null and the loop finds nothing.
		List<PackageInfo> packInfos = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packInfos != null) {
			for (PackageInfo mPackInfo : packInfos) {
				ProviderInfo[] provInfos = mPackInfo.providers;
				if (provInfos != null) {
					for (ProviderInfo mProvInfo : provInfos) {
						// For each provider the read permission is tested before the write
						// permission, but either match returns at once, so the first matching
						// provider in package order wins.
						if (authPermission.equals(mProvInfo.readPermission)) {
							return mProvInfo.authority;
						} else if (authPermission.equals(mProvInfo.writePermission)) {
							return mProvInfo.authority;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * 添加桌面图标
	 */
	private void addDesktopShortcut(Context context) {
		// Returns early when the launcher already lists an entry titled with the app name, so no
		// second icon is requested.
		if (hasDesktopShortcut(context)) {
			return;
		}
		// The shortcut launches StartAct as a launcher entry point, not this activity.
		Intent it = new Intent(getApplicationContext(), StartAct.class);
		it.setAction(Intent.ACTION_MAIN);
		it.addCategory(Intent.CATEGORY_LAUNCHER);
		// Launcher install-shortcut broadcast; duplicate=false also asks the launcher not to add a
		// second icon with the same name.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
		sendBroadcast(shortcut);
		// Records through DeviceUtil that the shortcut no longer needs adding. onCreate calls this
		// method only while isShortcutNeeded holds.
		DeviceUtil.setShortcutNeeded(this, false);
	}

	private void showUpdateDialog(boolean forceUpgrade) {
		createUpdateDialog(forceUpgrade);
		updateDialog.show();
	}

	/**
	 * Builds the update dialog from App's version info: the title is 影票 followed by versionlab,
	 * and the body is the info text. forceUpgrade is passed to the cancel and left-button
	 * listeners and hides the middle button.
	 */
	private void createUpdateDialog(boolean forceUpgrade) {
		updateDialog = new Dialog(this, R.style.dialog);
		// Outside touches do not dismiss the dialog; a back press still cancels it and reaches
		// UpdateCancelListener.
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setOnCancelListener(new UpdateCancelListener(this, forceUpgrade));
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.box_update_dialog, null);

		TextView tvwTitle = (TextView) contentView
				.findViewById(R.id.tvwDialog);
		TextView tvwDesc = (TextView) contentView.findViewById(R.id.tvwDesc);
		Button btnOther = (Button) contentView
				.findViewById(R.id.btnDialogLeft);
		Button btnNoneUpdate = (Button) contentView
				.findViewById(R.id.btnDialogMid);
		Button btnUpgrade = (Button) contentView
				.findViewById(R.id.btnDialogRight);

		tvwTitle.setText("影票" + App.getInstance().getVersionInfo().getVersionlab());
		tvwDesc.setText(App.getInstance().getVersionInfo().getInfo());

		btnOther.setOnClickListener(new UpdateLeftClickListener(this, forceUpgrade));
		// A forced upgrade removes the middle button, leaving only the left and right choices.
		if (forceUpgrade)
			btnNoneUpdate.setVisibility(View.GONE);
		else
			btnNoneUpdate.setVisibility(View.VISIBLE);

		btnNoneUpdate.setOnClickListener(new UpdateMidClickListener(this));
		btnUpgrade.setOnClickListener(new UpdateRightClickListener(this));
		updateDialog.setContentView(contentView);
		updateDialog.show();
	}

	private void setupTabs() {
		// FragmentTabHost must carry the android.R.id.tabhost id in the layout; tab fragments are
		// placed in R.id.content.
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.content);
		// Removes the separators between tab indicators.
		tabHost.getTabWidget().setDividerDrawable(null);

		for (int i = 0, x = tabClasses.length; i < x; i++) {
			// The tab title doubles as the tab's tag.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(
					createTabView(i));

			// Each fragment is created without an arguments bundle.
			tabHost.addTab(tabSpec, tabClasses[i], null);
		}
	}

	// 显示优惠抵用券对话框
	private void showCouponDialog() {
		// Uses the same layout as showUsageDialog, but leaves both buttons and the image visible
		// and takes its text from the version info's coupon message.
		couponDialog = new Dialog(this, R.style.dialog);
		couponDialog.setCanceledOnTouchOutside(false);

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.box_activity_dialog, null);
		TextView tvwDesc = (TextView) contentView.findViewById(R.id.tvwDesc);
		TextView tvwTitle = (TextView) contentView.findViewById(R.id.tvwTitle);
		ImageView ivwImage = (ImageView) contentView.findViewById(R.id.ivwImage);
		Button btnOther = (Button) contentView
				.findViewById(R.id.btnDialogLeft);
		Button btnUpgrade = (Button) contentView
				.findViewById(R.id.btnDialogRight);

		tvwTitle.setText("恭喜您获得优惠券！");
		tvwDesc.setText(App.getInstance().getVersionInfo().getCouponmes());

		btnOther.setOnClickListener(new CouponLeftClickListener(this));
		btnUpgrade.setOnClickListener(new CouponRightClickListener(this));

		couponDialog.setContentView(contentView);
		couponDialog.show();
	}

	// 使用优惠券提示对话框
	private void showUsageDialog() {
		couponDialog = new Dialog(this, R.style.dialog);
		couponDialog.setCanceledOnTouchOutside(false);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.box_activity_dialog, null);
		TextView tvwTitle = (TextView) contentView.findViewById(R.id.tvwTitle);
		TextView tvwDesc = (TextView) contentView.findViewById(R.id.tvwDesc);
		ImageView ivwImage = (ImageView) contentView.findViewById(R.id.ivwImage);
		Button btnOther = (Button) contentView
				.findViewById(R.id.btnDialogLeft);
		Button btnUpgrade = (Button) contentView
				.findViewById(R.id.btnDialogRight);

		// Zeroes the left button's right margin, because the right button beside it is hidden
		// below.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) btnOther.getLayoutParams();
		param.rightMargin = 0;
		btnOther.setLayoutParams(param);

		btnUpgrade.setVisibility(View.GONE);
		ivwImage.setVisibility(View.GONE);
		tvwTitle.setText("使用提示");
		tvwDesc.setText("感谢你的参与！你已经获得过一张优惠券，本次活动优惠券仅限一个用户获得一张该优惠券。");

		btnOther.setOnClickListener(new UsageConfirmClickListener(this));

		couponDialog.setContentView(contentView);
		couponDialog.show();
	}

	// 评分引导对话框
	final void showRatingDialog() {
		// Three buttons, each wired to its own listener that receives this activity. Outside
		// touches do not close the dialog.
		ratingDialog = new Dialog(this, R.style.dialog);
		ratingDialog.setCanceledOnTouchOutside(false);

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.act_gradedialog, null);
		Button btnrating = (Button) contentView.findViewById(R.id.btnrating);
		Button btnrefuse = (Button) contentView.findViewById(R.id.btnrefuse);
		Button btnwait = (Button) contentView.findViewById(R.id.btnwait);
		btnrating.setOnClickListener(new RatingClickListener(this));
		btnrefuse.setOnClickListener(new RatingRefuseClickListener(this));
		btnwait.setOnClickListener(new RatingWaitClickListener(this));
		ratingDialog.setContentView(contentView);
		ratingDialog.show();
	}

	// 跳转market评分
	final void openMarket() {
		try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// startActivity from the application context path may run outside an activity task, so
			// NEW_TASK is added.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "未发现手机应用市场",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 检测是否有桌面图标
	 */
	public boolean hasDesktopShortcut(Context context) {
		boolean hasDesktopShortcut;

		// Queries the launcher favorites table, found through the provider guarded by the launcher
		// READ_SETTINGS permission, for rows whose title equals the trimmed app name. Any row
		// counts as an existing shortcut.
		String uri = "content://" + findProviderAuthority(context, "com.android.launcher.permission.READ_SETTINGS") + "/favorites?notify=true";
		Cursor cursor = context.getContentResolver().query(Uri.parse(uri),
				new String[] { "title", "iconResource" }, "title=?",
				new String[] { getString(R.string.app_name).trim() }, null);
		// moveToFirst returns false when no row matches. The cursor is closed on both branches.
		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			hasDesktopShortcut = true;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			hasDesktopShortcut = false;
		}

		return hasDesktopShortcut;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN of the back key is consumed; other keys and actions fall through to
		// super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Example: presses at t=10 000 and t=11 500 ms differ by 1 500, which is not above
				// 2 000, so the second press exits. A press at t=13 000 after the first toast
				// differs by 3 000, so it re-shows the toast and resets the timer.
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					StringUtil.showToast(this, "再按一次退出星光影票");
					lastBackPressTime = System.currentTimeMillis();
				} else {
					// 彻底退出应用
					android.os.Process.killProcess(android.os.Process.myPid());
					finish();
				}

				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 106 is compared as a literal. The usage notice shows when a user is logged
		// in and that user's couponstatus is anything but 1. Nothing happens without a logged-in
		// user.
		if (requestCode == 106) {
			User user = App.getInstance().getLoginUser();
			if (user != null && user.getCouponstatus() != 1) {
				showUsageDialog();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		// Titles must be filled before setupTabs, which reads them for tab tags and indicators.
		tabTitles = new String[3];
		tabTitles[0] = getString(R.string.home_film);
		tabTitles[1] = getString(R.string.home_cinema);
		tabTitles[2] = getString(R.string.home_mine);
		setupTabs();
		// 版本更新提示
		if (App.getInstance().getVersionInfo() != null) {
			// The update prompt needs a non-zero needUpdate and an installed version name that
			// differs from versionlab (string inequality, not ordering), and is skipped for the
			// version the user put off with "暂不升级".
			if (App.getInstance().getVersionInfo().getNeedUpdate() != 0
					&& !UpdateManager.getVersionName(this).equals(App.getInstance().getVersionInfo().getVersionlab())
					&& !UpdateManager.getNoRemindVersion(this).equals(App.getInstance().getVersionInfo().getVersionlab())) {
				showUpdateDialog(false);
			}

			// The coupon dialog needs coupon equal to 1 and no earlier record in DeviceUtil. It is
			// recorded as shown as soon as it opens, whatever the user then chooses.
			if (App.getInstance().getVersionInfo().getCoupon() == 1
					&& !DeviceUtil.isCouponDialogShown(this)) {
				showCouponDialog();
				LogUtil.log("显示优惠券对话框");
				DeviceUtil.setCouponDialogShown(this);
			}
		}

		if (DeviceUtil.isShortcutNeeded(getApplicationContext())) {
			addDesktopShortcut(getApplicationContext());
		}

		// Only a launch count of exactly 2 schedules the prompt, with a delay of 2*60*1000 = 120
		// 000 ms. The Handler uses the looper of the thread running onCreate, which is the main
		// thread.
		if (DeviceUtil.getLaunchCount(this) == 2) {
			new Handler().postDelayed(new RatingDialogRunnable(this), 2 * 60 * 1000);// 2分钟后弹评分窗口
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics session tracking, paired with the MobclickAgent.onResume call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
