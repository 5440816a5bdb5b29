package com.velvinia.news.mobile.onkeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * 一键分享: holds what is to be shared, lets the user pick a platform and hands the share on to
 * that ShareSDK platform. ShareContent and OnekeyShare are the same builder under the names their
 * callers use.
 */
public class ShareBuilder {

	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String text;
	private String titleUrl;
	private String imageUrl;
	private String imagePath;
	private String url;
	private String siteUrl;
	private String site;
	/**
	 * True opens the edit page before sharing. There is no edit page here, so either way the share
	 * runs as soon as a platform is picked.
	 */
	private boolean userInteraction = true;
	private ShareCustomizer customizer;
	private PlatformActionListener callback;

	/** Icon and title of the status-bar notification shown while sharing. */
	public void setNotification(int icon, String title) {
		this.notificationIcon = icon;
		this.notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** A local image file to share. */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setUserInteraction(boolean userInteraction) {
		this.userInteraction = userInteraction;
	}

	public void setShareCustomizer(ShareCustomizer customizer) {
		this.customizer = customizer;
	}

	/**
	 * The listener told of the share's outcome. Without one, a toast tells the user.
	 */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Shows the platform list; picking one shares to it.
	 */
	public void show(final Context context) {
		final Platform[] platforms = ShareSDK.getPlatformList();
		String[] labels = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			labels[i] = label(platforms[i]);
		}
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, platforms[which]);
					}
				}).setNegativeButton("取消", null).show();
	}

	private static String label(Platform platform) {
		if (WechatMoments.NAME.equals(platform.getName())) {
			return "微信朋友圈";
		}
		return platform.getName();
	}

	private void share(final Context context, Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setTitleUrl(titleUrl);
		params.setImageUrl(imageUrl);
		params.setImagePath(imagePath);
		params.setUrl(url);
		params.setSiteUrl(siteUrl);
		params.setSite(site);
		if (customizer != null) {
			customizer.customizeShare(platform, params);
		}
		platform.setPlatformActionListener(callback != null ? callback : new PlatformActionListener() {
			@Override
			public void onComplete(Platform p, int action, HashMap<String, Object> result) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Platform p, int action, Throwable t) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform p, int action) {
				Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
			}
		});
		platform.share(params);
	}
}
