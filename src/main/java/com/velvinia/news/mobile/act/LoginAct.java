/*
 * Signs a user in either with an account and password through LoginTask or with a Weibo OAuth
 * token passed to SinaLoginTask. Both tasks are Observables that report back through update(),
 * which reads the task state. On state 1, handleLoginResult checks the server reply, stores the
 * user in App and on the device, and navigateAfterLogin opens the screen named by the incoming
 * key_code extra before finishing. Register, fast-login and QQ screens are started for a result;
 * when one returns RESULT_OK and App holds a user, the same navigation runs. Loading state is
 * driven by posting messages 0 and 1 to the handler, with at most one of them left pending.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.loader.LoginTask;
import com.velvinia.news.mobile.loader.SinaLoginTask;
import com.velvinia.news.mobile.util.AccessTokenKeeper;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.EventLogger;
import com.velvinia.news.mobile.util.LogUtil;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAct extends Activity implements OnClickListener, Observer {
	/**
	 * Created in initObservers with this activity as observer; it is cancelled and detached in
	 * onDestroy.
	 */
	private LoginTask loginRequest;

	private RelativeLayout backView;
	private Button registButton;
	private TextView titleView;

	private Button loginButton;
	private TextView findPasswordView, fastLoginView;

	private View sinaLoginView;
	private View qqLoginView;

	private ProgressDialog loadingDialog;

	EditText accountInput, passwordInput;
	ImageButton clearAccountButton, clearPasswordButton;

	private EventLogger loginTracker;

	private Handler handler = new LoginHandler(this);

	/**
	 * initObservers runs inside onCreate, so both tasks exist before any click can start a login.
	 */
	private void initViews() {
		findBaseViews();
		findInputViews();
		this.initObservers();
	}

	/**
	 * Posts to the grandparent so the hit rectangle is read after layout, then widens it by the
	 * given pixel amounts; for example, 10 on each side turns a 100x40 rectangle into 120x60. A
	 * View holds a single TouchDelegate, so another call for a view under the same grandparent
	 * replaces the earlier one.
	 */
	private void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
		final View parent = (View) view.getParent().getParent();
		parent.post(new Runnable() {  
		     public void run() {  
		       Rect bounds = new Rect();  
		       view.setEnabled(true);  
		       view.getHitRect(bounds);  
		  
		       bounds.left -= left;  
		       bounds.top -= top;  
		       bounds.right += right;  
		       bounds.bottom += bottom;  
		      
		       TouchDelegate touchDelegate = new TouchDelegate(bounds, view);  
		      
		       if (View.class.isInstance(parent)) {  
		        parent.setTouchDelegate(touchDelegate);  
		       }  
		     }  
		   });
	}

	/**
	 * type 1 marks a password login and any other value a Sina login. If result or its Res is
	 * null, the toast depends on connectivity: a network that is available shows the timeout text,
	 * otherwise the network-error text. A Res code of 0 with no user or an empty usercode shows
	 * the server-upgrade message, and any non-zero code shows the server's own message.
	 */
	private void handleLoginResult(EUser result, int type) {
		if (result != null) {
			Res res = result.getRes();
			if (res != null) {
				switch (res.getResult()) {
				case 0: // 请求状态为成功
					User user = result.getUser();
					if (user == null
							|| StringUtil.isEmpty(user.getUsercode())) {
						ToastUtil.show(this,getString(R.string.msg_server_upgrades));
					} else {
						if (type == 1) {
							// Only a password login copies the typed password onto the user before
							// it is saved.
							user.setUserPass(passwordInput.getText()
									.toString());
							loginTracker.logLoginType("Norm");
						} else {
							loginTracker.logLoginType("Sina");
						}
						// App must hold the user before navigateAfterLogin, because each open
						// helper reads App.getInstance().getLoginUser() and returns early without
						// it.
						App.getInstance().setUser(user);
						DeviceUtil.saveUser(this, user);
						ToastUtil.show(this, getString(R.string.msg_login_suc));
						this.navigateAfterLogin();
					}
					break;
				default:
					ToastUtil.show(this, result.getMessage());
					break;
				}
			} else {
				ToastUtil.show(this,
						NetworkUtil.isNetworkAvailable(this) ? getString(R.string.msg_net_timeout)
								: getString(R.string.msg_net_error));
			}
		} else {
			ToastUtil.show(this,
					NetworkUtil.isNetworkAvailable(this) ? getString(R.string.msg_net_timeout)
							: getString(R.string.msg_net_error));
		}
	}

	/**
	 * Stopping and then starting clears any pending loading message before a new attempt. Each
	 * validation failure stops again, and a valid pair hands off to LoginTask, whose outcome
	 * arrives later in update().
	 */
	private void attemptLogin(String account, String password) {
		this.stopLoading();
		this.startLoading();
		
		if (TextUtils.isEmpty(account)) {
			ToastUtil.show(this, "用户名不能为空");
			this.stopLoading();
			return;
		}

		if (TextUtils.isEmpty(password)) {
			ToastUtil.show(this, "密码不能为空");
			this.stopLoading();
			return;
		}

		loginRequest.login(this, account, password);
	}

	/**
	 * loginButton is not touched here; disableLoginButton and enableLoginButton set its state and
	 * text.
	 */
	final void setInputsEnabled(boolean value) {
		registButton.setEnabled(value);
		accountInput.setEnabled(value);
		clearAccountButton.setEnabled(value);
		passwordInput.setEnabled(value);
		clearPasswordButton.setEnabled(value);
		findPasswordView.setEnabled(value);
		fastLoginView.setEnabled(value);
	}

	private void findBaseViews() {
		backView = (RelativeLayout) findViewById(R.id.rltBackView);
		backView.setOnClickListener(this);
		registButton = (Button) findViewById(R.id.btnFunc);
		registButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
	}

	private void findInputViews() {
		accountInput = (EditText) findViewById(R.id.edtUname);
		// focusListener is a field initializer, so it is already set when onCreate reaches this
		// line, even though it is declared further down.
		accountInput.setOnFocusChangeListener(focusListener);
		// Each input gets its own watcher tied to its clear button id, so the matching button
		// shows only while that field has text.
		accountInput.addTextChangedListener(new ClearButtonWatcher(accountInput, R.id.btnDelUname));
		passwordInput = (EditText) findViewById(R.id.edtUpass);
		passwordInput.setOnFocusChangeListener(focusListener);
		passwordInput.addTextChangedListener(new ClearButtonWatcher(passwordInput, R.id.btnDelUpass));

		clearAccountButton = (ImageButton) findViewById(R.id.btnDelUname);
		clearAccountButton.setOnClickListener(this);
		clearPasswordButton = (ImageButton) findViewById(R.id.btnDelUpass);
		clearPasswordButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);
		findPasswordView = (TextView) findViewById(R.id.tvwFindPass);
		// The 10-pixel margins are raw pixels, not density-scaled.
		expandTouchArea(findPasswordView, 10, 10, 10, 10);
		findPasswordView.setOnClickListener(this);
		fastLoginView = (TextView) findViewById(R.id.tvwFastLogin);
		expandTouchArea(fastLoginView, 10, 10, 10, 10);
		fastLoginView.setOnClickListener(this);
		sinaLoginView = findViewById(R.id.lltThirdSina);
		sinaLoginView.setOnClickListener(this);
		qqLoginView = findViewById(R.id.lltThirdQQ);
		qqLoginView.setOnClickListener(this);
	}
	/**
	 * Used only for the Sina flow; update dismisses it when SinaLoginTask reports.
	 */
	private void showLoadingDialog() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("登录中，请稍后...");
		loadingDialog.setCanceledOnTouchOutside(false);

		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Both tasks notify this same activity, so update() tells them apart with instanceof.
	 */
	private void initObservers() {
		loginRequest = new LoginTask();
		loginRequest.addObserver(this);
		
		sinaLoginRequest = new SinaLoginTask();
		sinaLoginRequest.addObserver(this);
	}

	/**
	 * Besides prefilling the saved account, this sets the title and the text of the register
	 * button, and posts message 0 so the screen starts in the stopped loading state.
	 */
	private void loadSavedAccount() {
		titleView.setText(R.string.navi_login);
		registButton.setText(R.string.login_regist_fast);
		this.stopLoading();
		accountInput.setText(DeviceUtil.getSavedAccount(this
				.getApplicationContext()));
	}

	final void disableLoginButton() {
		loginButton.setEnabled(false);
		loginButton.setText(R.string.login_btn_ing);
	}

	final void enableLoginButton() {
		loginButton.setEnabled(true);
		loginButton.setText(R.string.login_btn_n);
	}

	/**
	 * This method and stopLoading each drop a pending opposite message before posting their own,
	 * so the last call wins. For example, stopLoading then startLoading leaves only message 1
	 * pending, because the 0 is removed.
	 */
	private void startLoading() {
		if (handler.hasMessages(0)) {
			handler.removeMessages(0);
		}

		handler.sendEmptyMessage(1);
	}

	private void stopLoading() {
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
		}

		handler.sendEmptyMessage(0);
	}

	/** 登录成功后打开请求登录的页面，然后关闭本页 */
	private void navigateAfterLogin() {
		// key_code defaults to -1 when there are no extras or the key is missing. In that case no
		// screen opens and the activity only finishes.
		Bundle bundle = getIntent().getExtras();
		int keyCode = -1;
		if (bundle != null) {
			if (bundle.containsKey("key_code")) {
				keyCode = bundle.getInt("key_code", -1);
			}
		}
		
		switch (keyCode) {
		case 101:
			this.openPendingPayment();
			break;
		case 102:
			this.openOrderPaid();
			break;
		case 103:
			this.openCommentList();
			break;
		case 104:
			this.openInfo();
			break;
		case 105:
			this.openSubmitOrder();
			break;
		default:
			break;
		}
		// Runs after any target screen has been started, so that screen opens and the login screen
		// leaves the back stack.
		this.finish();
	}
	
	private void openCommentList() {
		// Each open helper checks the user again; if it is missing, nothing opens, but
		// navigateAfterLogin still finishes.
		User user = App.getInstance().getLoginUser();
		if (user == null || TextUtils.isEmpty(user.getUsercode())) {
			return;
		}
		Intent intent = new Intent(LoginAct.this, CommentListAct.class);
		intent.putExtra("usercode", user.getUsercode());
		intent.putExtra("commentcount", user.getCommentcount());
		LoginAct.this.startActivity(intent);
	}
	private void openInfo() {
		User user = App.getInstance().getLoginUser();
		if (user == null || TextUtils.isEmpty(user.getUsercode())) {
			return;
		}
		Intent intent = new Intent(LoginAct.this, InfoAct.class);
		LoginAct.this.startActivity(intent);
	}
	
	private void openOrderPaid() {
		User user = App.getInstance().getLoginUser();
		if (user == null || TextUtils.isEmpty(user.getUsercode())) {
			return;
		}
		Intent intent = new Intent(LoginAct.this, OrderPaidAct.class);
		LoginAct.this.startActivity(intent);
	}
	
	private void openPendingPayment() {
		User user = App.getInstance().getLoginUser();
		if (user == null || TextUtils.isEmpty(user.getUsercode())) {
			return;
		}
		Intent intent = new Intent(LoginAct.this, PendingPaymentAct.class);
		LoginAct.this.startActivity(intent);
	}
	
	private void openSubmitOrder() {
		User user = App.getInstance().getLoginUser();
		Bundle bundle = getIntent().getExtras();
		if (bundle == null || user == null || TextUtils.isEmpty(user.getUsercode())) {
			return;
		}
		Intent intent = new Intent(LoginAct.this, SubmitOrderAct.class);
		// All incoming extras, key_code included, are forwarded to the order screen.
		intent.putExtras(bundle);
		LoginAct.this.startActivity(intent);
	}

	private void openRegist() {
		// Message -1 is also posted on touch-down in onTouchEvent and before the fast-login and
		// find-password screens open.
		handler.sendEmptyMessage(-1);
		Intent intent = new Intent(this, RegistAct.class);
		this.startActivityForResult(intent, 99);
	}

	private void openFastLogin() {
		handler.sendEmptyMessage(-1);
		// The incoming extras are forwarded so FastLoginAct receives the same key_code; its
		// RESULT_OK reply under code 98 leads into navigateAfterLogin.
		Bundle bundle = getIntent().getExtras();
		Intent intent = new Intent(this, FastLoginAct.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		this.startActivityForResult(intent, 98);
	}

	private void openFindPassword() {
		handler.sendEmptyMessage(-1);
		Intent intent = new Intent(this, FindPasswordAct.class);
		// Started without a result, so returning from it triggers no navigation here.
		this.startActivity(intent);
	}

	private OnFocusChangeListener focusListener = new InputFocusListener(this);

	final void hideKeyboard() {
		// Both the focused view and its window token must exist before the keyboard can be hidden.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to ssoHandler first so the Weibo SSO flow can complete. It stays null
		// until the Sina row has been tapped.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Code 99 is register, 98 is fast login and 11 is QQ login. Each one navigates only on
		// RESULT_OK while App holds a user.
		switch (requestCode) {
		case 99:
			switch (resultCode) {
			case RESULT_OK:
				if (App.getInstance().getLoginUser() != null) {
					this.navigateAfterLogin();
				}
				break;
			}
			break;
		case 98:
			if (resultCode == RESULT_OK) {
				if (App.getInstance().getLoginUser() != null) {
					this.navigateAfterLogin();
				}
			}
			break;
		case 11:
			if (resultCode == RESULT_OK) {
				if (App.getInstance().getLoginUser() != null) {
					this.navigateAfterLogin();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rltBackView:
			this.onBackPressed();
			break;
		case R.id.btnFunc:
			this.openRegist();
			break;
		case R.id.btnLogin:
			this.attemptLogin(accountInput.getText().toString(), passwordInput
					.getText().toString());
			break;
		case R.id.btnDelUname:
			accountInput.setText("");
			break;
		case R.id.btnDelUpass:
			passwordInput.setText("");
			break;
		case R.id.tvwFastLogin:
			this.openFastLogin();
			break;
		
		case R.id.tvwFindPass:
			this.openFindPassword();
			break;
		case R.id.lltThirdSina:
			// Any stored Weibo token is logged out before a new authorization begins;
			// LogoutListener handles the reply.
			LogoutAPI mLogoutAPI = new LogoutAPI(this, "YOUR_WEIBO_APP_KEY", AccessTokenKeeper.readAccessToken(this));
			mLogoutAPI.logout(new LogoutListener());
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", null);
			// Kept in a field so onActivityResult can forward the SSO result to it.
			ssoHandler = new SsoHandler(this, authInfo); 
			ssoHandler.authorize(new LoginAuthListener()); 
			break;
		case R.id.lltThirdQQ:
			Intent qIntent = new Intent(this, ThirdQQLoginAct.class);
			this.startActivityForResult(qIntent, 11);
			break;
		default:
			break;
		}
	}

	SsoHandler ssoHandler;
	private Oauth2AccessToken accessToken;
	  
	/**
	 * Clears the stored token only when the JSON reply's "result" field equals "true", ignoring
	 * case. An empty reply or a JSON error leaves the token in place, and SDK exceptions are
	 * ignored.
	 */
	private class LogoutListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					String value = obj.getString("result");
					if ("true".equalsIgnoreCase(value)) {
						AccessTokenKeeper.clear(LoginAct.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}
	/**
	 * A valid session saves the token, shows the loading dialog and calls SinaLoginTask with the
	 * token, the absolute expiry time in yyyy/MM/dd HH:mm:ss form, an empty string and the uid. An
	 * invalid session shows a failure toast instead.
	 */
	class LoginAuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			if (accessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(LoginAct.this, accessToken);
				String token = values.getString("access_token");
				String expires_in = values.getString("expires_in");
				String uid = values.getString("uid");
				showLoadingDialog();
				sinaLoginRequest.login(LoginAct.this, token, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(accessToken.getExpiresTime())), "", uid);
				LogUtil.log("授权成功");
			} else {
				String code = values.getString("code");
				String message = "失败";
				// The returned code is added to the message only when one is present.
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(LoginAct.this, message, Toast.LENGTH_LONG).show();
			}			
		}
		@Override
		public void onCancel() {
			Toast.makeText(LoginAct.this, "授权取消", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(LoginAct.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		// The tracker is created before initViews because handleLoginResult logs to it.
		// loadSavedAccount must follow initViews, since it uses the views found there.
		loginTracker = new EventLogger(this);
		initViews();
		loadSavedAccount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the request and removing this observer keeps a late task result from reaching
		// a destroyed activity.
		loginRequest.cancel();
		loginRequest.deleteObserver(this);
		sinaLoginRequest.deleteObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only touch-downs that reach the activity, meaning those not consumed by a child
			// view, post message -1.
			handler.sendEmptyMessage(-1);
		}
		return super.onTouchEvent(event);
	}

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
	
	/**
	 * Looks up the clear button by id on every change. INVISIBLE keeps its layout space, so the
	 * input does not shift as text appears or is cleared; only afterTextChanged does any work.
	 */
	class ClearButtonWatcher implements TextWatcher {
		private EditText watchedInput;
		private int clearButtonId;
		
		public ClearButtonWatcher(EditText input, int buttonId) {
			watchedInput = input;
			clearButtonId = buttonId;
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			if (TextUtils.isEmpty(watchedInput.getText().toString())) {
				findViewById(clearButtonId).setVisibility(View.INVISIBLE);
			} else {
				findViewById(clearButtonId).setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	private SinaLoginTask sinaLoginRequest;
	/**
	 * Loading is stopped first, whichever task reported. In both branches, state -2 shows the
	 * network-error toast, -1 the timeout toast and 1 hands the result on, while any other state
	 * only stops loading.
	 */
	@Override
	public void update(Observable observable, Object data) {
		this.stopLoading();
		
		if (observable instanceof LoginTask) {
			switch (loginRequest.getState()) {
			case -2:
				ToastUtil.show(this,
						getString(R.string.msg_net_error));
				break;
			case -1:
				ToastUtil.show(this,
						getString(R.string.msg_net_timeout));
				break;
			case 1:
				DeviceUtil.saveString(this, "");
				this.handleLoginResult(loginRequest.getResult(), 1);
				break;
			}
		} else if (observable instanceof SinaLoginTask) {
			// The Sina branch also closes the dialog opened in LoginAuthListener, before looking
			// at the state.
			this.dismissLoadingDialog();
			switch (sinaLoginRequest.getState()) {
			case -2:
				ToastUtil.show(this,
						getString(R.string.msg_net_error));
				break;
			case -1:
				ToastUtil.show(this,
						getString(R.string.msg_net_timeout));
				break;
			case 1:
				DeviceUtil.saveString(this, "");
				// Type 2 makes handleLoginResult log a Sina login and skip saving a password.
				this.handleLoginResult(sinaLoginRequest.getResult(), 2);
				break;
			}
		}
	}
}
