/*
 * Drives the in-app update flow from a single lazily created instance. checkUpdate records the
 * context and the installed version, then hands a CheckUpdateCallback to the loader's checkUpdate.
 * The update, message and download dialogs are built on whichever context was stored last. Both
 * download paths start a new thread on the shared downloadRunnable, and installApk opens the file
 * at apkPath with the system package installer. Fields are package-visible and the handler,
 * runnable and listeners are built with this instance, so they share its state.
 */
package com.velvinia.news.mobile.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Update;
import com.velvinia.news.mobile.view.TwoButtonDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 应用程序更新工具包
 */
public class UpdateManager {

	/**
	 * Created on first getInstance call and reused afterwards, so the dialogs, progress views and
	 * context persist between update checks.
	 */
	private static UpdateManager instance;
	String apkPath = "";
	Update update;
	String updateTitle = "";
	String updateDescription = "";
	String downloadUrl = "";
	int progressValue;
	String updateVersionLabel = "";
	Dialog updateDialog;
	Dialog downloadDialog;
	TwoButtonDialog messageDialog;
	ProgressDialog progressDialog;
	ProgressBar progressBar;
	TextView progressText;
	Context context;

	boolean canceled;
	// 下载线程
	private Thread downloadThread;
	// 当前版本名称和版本号
	private String versionName = "";
	private int versionCode;
	String latestVersionName;
	String latestVersionCode;
	
	/**
	 * Both are built with this instance, so the download thread and the UI handler work on the
	 * same fields.
	 */
	Handler handler = new UpdateHandler(this);

	private Runnable downloadRunnable = new DownloadRunnable(this);

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		// Every getInstance call clears the canceled flag, so a cancel from an earlier download
		// does not carry into the next one.
		instance.canceled = false;
		return instance;
	}

	public void setUpdate(Update update) {
		this.update = update;
		// Dereferences update at once, so a null argument throws here. showUpdateDialog also reads
		// the update, so this must be called before that dialog is shown.
		this.downloadUrl = this.update.getUrl();
	}
	
	public void checkUpdate(Context context, final boolean displayAlert) {
		this.context = context;
		// Runs before the check so the installed versionName and versionCode are current for the
		// callback.
		loadPackageVersion();
		if (displayAlert) {
			if (progressDialog == null) {
				AppUtils.showToast(this.context, "获取更新中，请稍候…");
			} else {
				// When an alert is wanted and the progress or message dialog is already on screen,
				// the call returns without starting a second check.
				if (progressDialog.isShowing() || (messageDialog != null && messageDialog.isShowing())) {
					return;
				}
			}
		} 
		CheckUpdateCallback checkUpdateCallback = new CheckUpdateCallback(this, displayAlert);
		com.velvinia.news.mobile.loader.UpdateManager.checkUpdate(this.context, checkUpdateCallback, true);
	}

	private void loadPackageVersion() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the previous values stay, which are "" and 0 if the lookup never
			// succeeded.
			e.printStackTrace(System.err);
		}
	}
	/**
	 * 立即下载更新
	 */
	public void startImmediateUpdate(final boolean ignore, final Activity activity) {
		context = activity;
	    AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        
        builder.setTitle("正在下载新版本");
        MobclickAgent.onEvent(activity,"immediatelyUpdateId");
        
        View view = LayoutInflater.from(context).inflate(R.layout.box_update_download, null);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		progressText = (TextView) view.findViewById(R.id.update_progress_text);
		builder.setView(view);
		
		builder.setNegativeButton("取消", new ImmediateDownloadCancelListener(this, ignore, activity));
        downloadDialog = builder.create();
        // Neither outside touches nor the back key close this dialog, so the only way out is the
        // cancel button, whose listener receives ignore and the activity.
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        
        startDownload();
	}

	/**
	 * 显示更新信息对话框
	 */
	void showUpdateDialog(boolean hasCloseButton) {
		AppUtils.cancelToast();
		updateDialog = new Dialog(context, R.style.dialog);

		View view = LayoutInflater.from(context).inflate(
				R.layout.box_update_dialog, null);

		TextView tvTitle = (TextView) view.findViewById(R.id.tvwDialog);
		TextView tvDesc = (TextView) view.findViewById(R.id.tvwDesc);

		Button btnLeft = (Button) view.findViewById(R.id.btnDialogLeft);
		Button btnMid = (Button) view.findViewById(R.id.btnDialogMid);
		Button btnRight = (Button) view.findViewById(R.id.btnDialogRight);

		tvTitle.setText("影票V" + update.getVersionlab());
		tvDesc.setText(updateDescription);
		
        // With a close button the middle button is hidden and outside touches cannot dismiss the
        // dialog.
        if (hasCloseButton) {
            btnMid.setVisibility(View.GONE);
        } else {
            btnMid.setVisibility(View.VISIBLE);
        }
        btnMid.setOnClickListener(new DialogMidClickListener(this));
        
		if (hasCloseButton) {
			updateDialog.setCanceledOnTouchOutside(false);
		}
		btnLeft.setOnClickListener(new UpdateCancelListener(this, hasCloseButton));
		btnMid.setOnClickListener(new DialogMidStartListener(this));
		btnRight.setOnClickListener(new DialogRightClickListener(this));
		updateDialog.setContentView(view);
		updateDialog.show();
	}

	final void showDownloadDialog() {
		AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        
        builder.setTitle("正在下载新版本");
        View view = LayoutInflater.from(context).inflate(R.layout.box_update_download, null);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		progressText = (TextView) view.findViewById(R.id.update_progress_text);
		builder.setView(view);
		
		builder.setNegativeButton("取消", new DownloadCancelListener(this));
        // Unlike the immediate path this dialog stays cancelable, so the back key triggers
        // DownloadDismissListener; outside touches still do not close it.
        builder.setOnCancelListener(new DownloadDismissListener(this));
        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();
		
		startDownload();
	}
	
	void showMessageDialog(int messageId) {
		if (messageDialog != null) {
			messageDialog.dismiss();
			messageDialog = null;
		}
		messageDialog = new TwoButtonDialog(context, R.style.dialog);
		// 0 means already up to date and 1 means the update info could not be fetched; any other
		// id shows the dialog without a message.
		if (messageId == 0) {
			messageDialog.setMessage("您当前已经是最新版本");
		} else if (messageId == 1) {
			messageDialog.setMessage("无法获取版本更新信息");
		}
		messageDialog.setRightClickListener(new MessageDialogListener(this));
		messageDialog.show();
	}
	
	private void startDownload() {
		// A new Thread is created on every call around the same runnable; downloadThread keeps
		// only the latest one.
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	/**
	 * 安装apk
	 */
	final void installApk() {
		File apkfile = new File(apkPath);
		// Returns silently when no file exists at apkPath, so no installer is launched.
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(
				Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context is not an
		// Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(i);
	}
}
