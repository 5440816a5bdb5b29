/*
 * Opens a banner's web page. onCreate enables JavaScript and attaches the chrome client and JS
 * bridge before loading the intent's URL. share builds a ShareContent from the page's arguments
 * and shows it. Back presses walk the WebView history before finishing, and every finish() plays
 * the right-slide exit animation.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Banner;
import com.velvinia.news.mobile.onkeyshare.ShareContent;
import com.velvinia.news.mobile.util.WebBridge;

/**
 * H5 活动页（由广告条打开）：WebView 加载 url，进度条显示加载进度，返回键先在网页历史中后退；
 * 页面经 JS 桥可打开影片详情或发起微信分享，分享完成后上报并刷新页面。
 */
public class HtmlAct extends Activity {
	ProgressBar progressBar;
	WebView webView;
	/** 打开本页的广告条 */
	Banner pageInfo;
	HtmlJsBridge jsBridge;

	/**
	 * 页面的 JS 桥：默认处理器应答固定文字，"movie" 打开影片详情，"weixinShare" 分享。
	 */
	class HtmlJsBridge extends WebBridge {
		final HtmlAct activity;

		HtmlJsBridge(HtmlAct act, WebView webView) {
			// The handler passed to the super constructor is the default one; the two named
			// handlers are added after it.
			super(webView, new HtmlObjcBridgeHandler(act));
			this.activity = act;
			registerHandler("movie", new HtmlMovieBridgeHandler(this));
			registerHandler("weixinShare", new HtmlWeixinShareBridgeHandler(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_act);
		ShareSDK.initSDK(this);
		// The intent must carry a Banner under "banner", since its title is read a few lines
		// below.
		pageInfo = (Banner) getIntent().getSerializableExtra("banner");

		findViewById(R.id.rltBackView).setOnClickListener(new HtmlBackListener(this));
		((TextView) findViewById(R.id.tvwNaviTitle)).setText(pageInfo.getTitle());
		progressBar = (ProgressBar) findViewById(R.id.proBar);
		webView = (WebView) findViewById(R.id.webView);
		// JavaScript, the chrome client and the bridge are all set before loadUrl, so they apply
		// from the first page load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new HtmlChromeClient(this));
		jsBridge = new HtmlJsBridge(this, webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * 分享接口
	 * @param silent     true 不显示编辑框, 直接分享  false 显示编辑框
	 * @param imagePath  本地图片路径, 非必填
	 * @param title      分享标题
	 * @param text       分享内容
	 * @param url        分享的连接
	 * @param imageUrl   图片的网络路径
	 */
	void share(boolean silent, String imagePath, String title, String text, String url, String imageUrl) {
		ShareContent shareContent = new ShareContent();
		shareContent.setLogo(R.drawable.icon, getString(R.string.app_name));
		shareContent.setTitle(title);
		shareContent.setText(text);
		shareContent.setUrl(url);
		shareContent.setImageUrl(imageUrl);
		// The one url serves as the share link, the title link and the site link.
		shareContent.setTitleUrl(url);
		shareContent.setSiteUrl(url);
		shareContent.setSite(getString(R.string.app_name));
		shareContent.setSilent(silent);
		// With a null imagePath no local file is set, and only imageUrl supplies the picture.
		if (imagePath != null) {
			shareContent.setFilePath(imagePath);
		}
		// A completed share is reported to the server, which then reloads the page.
		shareContent.setCallback(new HtmlShareListener(this));
		shareContent.show(this);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Placed after super.finish(), so every path that calls finish() slides the page out to
		// the right.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
