/*
 * Runs QQ login inside a WebView: initViews loads a passport authorization page and adds the
 * stored device uuid to the return address when one is saved. Page events go to QqWebViewClient
 * and QqWebChromeClient. The result of QqLoginRequest comes back through update(), because
 * onCreate registers the activity as its observer. update() first posts what 1 to the handler; on
 * success it clears the stored uuid and passes the data to handleLoginResult, which saves a valid
 * user, logs the login and returns RESULT_OK. A timeout, a network error or any handled result
 * closes the screen.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.request.QqLoginRequest;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.EventLogger;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

public class ThirdQQLoginAct extends Activity implements View.OnClickListener, Observer {

	private View backView;
	private TextView titleView;
	ProgressBar progressBar;
	/**
	 * Replaced by a new dialog on each showProgress call, and dismissProgress closes only the
	 * latest one.
	 */
	private ProgressDialog progressDialog;
	QqLoginRequest qqLoginRequest;
	private EventLogger loginHelper;
	/**
	 * initViews sets this before the page is loaded; it stays empty until then.
	 */
	String authUrl = "";
	Handler handler = new QqLoginHandler(this);
	WebView webView;

	/**
	 * Must run before the request can report, or update() would never be called.
	 */
	private void initLoginRequest() {
		qqLoginRequest = new QqLoginRequest();
		qqLoginRequest.addObserver(this);
	}

	/**
	 * A missing result or status gives a network message chosen by connectivity, a non-zero status
	 * shows the server's message, and status 0 with a usercode logs the user in.
	 */
	private void handleLoginResult(EUser loginResult) {
		if (loginResult != null) {
			Res res = loginResult.getRes();
			if (res != null) {
				switch (res.getResult()) {
				case 0:
					User mUser = loginResult.getUser();
					if (mUser == null || StringUtil.isEmpty(mUser.getUsercode())) {
						ToastUtil.show(ThirdQQLoginAct.this, getString(R.string.msg_server_upgrades));
					} else {
						App.getInstance().setUser(mUser);
						DeviceUtil.saveUser(this, mUser);
						ToastUtil.show(ThirdQQLoginAct.this, getString(R.string.msg_login_suc));
						// The login event is recorded only after the user has been set and saved.
						loginHelper.logLogin("Tencent");
						setResult(RESULT_OK);
						finish();
					}
					break;
				default:
					ToastUtil.show(ThirdQQLoginAct.this, loginResult.getMessage());
					break;
				}
			} else {
				String errorMsg = NetworkUtil.isNetworkConnected(ThirdQQLoginAct.this) ? getString(R.string.msg_net_timeout)
						: getString(R.string.msg_net_error);
				ToastUtil.show(ThirdQQLoginAct.this, errorMsg);
			}
		} else {
			String errorMsg = NetworkUtil.isNetworkConnected(ThirdQQLoginAct.this) ? getString(R.string.msg_net_timeout)
					: getString(R.string.msg_net_error);
			ToastUtil.show(ThirdQQLoginAct.this, errorMsg);
		}

		// Every branch reaches this call, so the screen closes whether or not the login worked.
		finish();
	}

	/**
	 * Builds a fresh dialog on every call and keeps it in progressDialog; touches outside the
	 * dialog do not close it.
	 */
	void showProgress(String text) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(text);
		progressDialog.setCanceledOnTouchOutside(false);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Does nothing when no dialog has been created or when the current one is already hidden.
	 */
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The progress bar starts visible on a 0 to 100 scale. JavaScript is on and the cache is
	 * bypassed, so the authorization page is fetched fresh on every load.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
		titleView.setText("QQ登陆");
		backView = findViewById(R.id.rltBackView);
		backView.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.proBar);
		progressBar.setMax(100);
		progressBar.setVisibility(View.VISIBLE);
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new QqWebViewClient(this));
		webView.setWebChromeClient(new QqWebChromeClient(this));
		// the stored uuid, when present, is passed on to the return page
		if (!TextUtils.isEmpty(DeviceUtil.getUuid(this))) {
			authUrl = "http://passport.film.example/Login/Authorize/Qq/?ReturnUrl=http://m.film.example/Member/otherLogin?uuid="
					+ DeviceUtil.getUuid(this) + "&ReturnField=mauth";
		} else {
			authUrl = "http://passport.film.example/Login/Authorize/Qq/?ReturnUrl=http://m.film.example/Member/otherLogin&ReturnField=mauth";
		}
		System.out.println(authUrl);
		webView.loadUrl(authUrl);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rltBackView:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_qq_login);
		loginHelper = new EventLogger(this);
		initLoginRequest();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ThirdQQLoginAct");
		MobclickAgent.onPause(ThirdQQLoginAct.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ThirdQQLoginAct");
		MobclickAgent.onResume(ThirdQQLoginAct.this);
	}

	/**
	 * what 1 is posted for every notification, before the state is checked.
	 */
	@Override
	public void update(Observable observable, Object data) {
		handler.sendEmptyMessage(1);
		if (observable instanceof QqLoginRequest) {
			switch (qqLoginRequest.getState()) {
			case -1:
				ToastUtil.show(ThirdQQLoginAct.this, getString(R.string.msg_net_timeout));
				finish();
				break;
			case -2:
				ToastUtil.show(ThirdQQLoginAct.this, getString(R.string.msg_net_error));
				finish();
				break;
			case 1:
				// Clears the stored uuid, so a later visit builds the authorization address
				// without the uuid parameter.
				DeviceUtil.saveUuid(ThirdQQLoginAct.this, "");
				EUser loginResult = qqLoginRequest.getData();
				handleLoginResult(loginResult);
				break;
			default:
				break;
			}
		}
	}

}
