/*
 * Runs the quick phone login screen: the user asks for an SMS code for a phone number, then
 * submits the number and the code. onClick checks taps on the get-code and login buttons and hands
 * them to CodeRequest and FastLoginLoader. Both report back through update(), because initFields
 * registers the activity as their observer. A sent code starts the 60-second CodeCountDownTimer,
 * whose ticks and end are posted to the shared handler as what 2 and what 1, and failed sends also
 * post what 1. A good login stores the user and finishes with RESULT_OK, while onDestroy cancels
 * the timer and both requests and unregisters the observer.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.ECode;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.loader.FastLoginLoader;
import com.velvinia.news.mobile.request.CodeRequest;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

public class ThirdPhoneLoginAct extends Activity implements View.OnClickListener, Observer {

	private TextView titleView;
	private Button loginButton;
	EditText phoneEdit;
	Button getCodeButton;
	ImageButton deletePhoneButton;
	EditText codeEdit;
	ImageButton deleteCodeButton;
	private CodeCountDownTimer countDownTimer;
	/**
	 * Length of the code countdown in seconds; initFields sets it to 60, and each tick message
	 * carries it as arg2.
	 */
	private int countdownSeconds;
	private CodeRequest codeRequest;
	private FastLoginLoader loginLoader;
	/**
	 * Gets what 0 before a code request, what 1 when sending fails or the countdown ends, and what
	 * 2 with the seconds left on each tick.
	 */
	private final Handler handler = new PhoneLoginHandler(this);
	/**
	 * One listener instance is shared by the phone field and the code field.
	 */
	private View.OnFocusChangeListener focusChangeListener = new ThirdPhoneLoginFocusListener(this);

	/**
	 * Must run before any click reaches onClick, which uses the requests built here; it also
	 * subscribes the activity so that results come back through update().
	 */
	private void initFields() {
		this.countdownSeconds = 60;
		// 60 seconds times 1000 gives a 60000 ms countdown, with a tick every 1000 ms.
		this.countDownTimer = new CodeCountDownTimer((long) (1000 * countdownSeconds), 1000);
		codeRequest = new CodeRequest();
		codeRequest.addObserver(this);
		loginLoader = new FastLoginLoader();
		loginLoader.addObserver(this);
	}

	/**
	 * Called from update() once the code request reports state 1. A result code of 0 starts the
	 * countdown; any other code posts what 1 and shows the server's message, and a null result is
	 * treated as a network problem.
	 */
	private void handleSendCodeResult(ECode codeResult) {
		if (codeResult != null) {
			switch (codeResult.getRes().getResult()) {
			case 0:
				countDownTimer.start();
				showToast("验证码已发送，请注意查收");
				break;
			default:
				// Posts the same message that the end of the countdown posts.
				handler.sendEmptyMessage(1);
				showToast(codeResult.getMessage());
				break;
			}
		} else {
			handler.sendEmptyMessage(1);
			// When connected, the failure is reported as a timeout; without a connection, as a
			// network error.
			String errorMsg = NetworkUtil.isNetworkConnected(ThirdPhoneLoginAct.this) ? getString(R.string.msg_net_timeout)
					: getString(R.string.msg_net_error);
			showToast(errorMsg);
		}
	}

	/**
	 * The outcome arrives later through update(), not as a return value.
	 */
	private void sendLoginCode(String phoneNum) {
		// templateid 3: the quick-login code
		codeRequest.sendCode(this, phoneNum, 3);
	}

	/** As FastLoginAct: a user with a usercode is logged in and saved, and the caller gets RESULT_OK. */
	private void handleLoginResult(EUser result) {
		// A missing result or a missing status is blamed on the network, and current connectivity
		// picks the message.
		if (result == null || result.getRes() == null) {
			showToast(NetworkUtil.isNetworkConnected(this) ? getString(R.string.msg_net_timeout) : getString(R.string.msg_net_error));
		} else if (result.getRes().getResult() != 0) {
			showToast(result.getMessage());
		} else if (result.getUser() == null || StringUtil.isEmpty(result.getUser().getUsercode())) {
			showToast(getString(R.string.msg_server_upgrades));
		} else {
			User user = result.getUser();
			// The user is set in the app and saved on the device before the caller gets RESULT_OK.
			App.getInstance().setUser(user);
			DeviceUtil.saveUser(this, user);
			showToast(getString(R.string.msg_login_suc));
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * Checks run in this order: empty phone, empty code, then phone format, and only the first one
	 * that fails is shown. When all pass, the loader starts, and update() handles its result.
	 */
	private void validateLoginInput(String userName, String code) {
		if (TextUtils.isEmpty(userName)) {
			showToast("请输入电话号码");
		} else if (TextUtils.isEmpty(code)) {
			showToast("验证码不能为空");
		} else if (!StringUtil.isPhoneNumber(userName)) {
			showToast("手机号码输入错误，请重新输入");
		} else {
			loginLoader.load(this, userName, code);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
		titleView.setText("快捷登陆");
		findViewById(R.id.rltBackView).setOnClickListener(this);
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		phoneEdit = (EditText) findViewById(R.id.edtLoginPhone);
		phoneEdit.setOnFocusChangeListener(focusChangeListener);
		// The watcher looks up its clear button by id on every change, so it can be added before
		// that button is looked up below.
		phoneEdit.addTextChangedListener(new ClearButtonTextWatcher(phoneEdit, R.id.btnDelLoginPhone));
		deletePhoneButton = (ImageButton) findViewById(R.id.btnDelLoginPhone);
		deletePhoneButton.setOnClickListener(this);
		codeEdit = (EditText) findViewById(R.id.edtLoginCode);
		codeEdit.setOnFocusChangeListener(focusChangeListener);
		codeEdit.addTextChangedListener(new ClearButtonTextWatcher(codeEdit, R.id.btnDelLoginCode));
		deleteCodeButton = (ImageButton) findViewById(R.id.btnDelLoginCode);
		deleteCodeButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.btnPhoneLogin);
		loginButton.setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.btnGetLoginCode);
		getCodeButton.setOnClickListener(this);
	}

	private void showToast(String msg) {
		ToastUtil.show(this, msg);
	}

	/**
	 * Plays the slide-right exit animation whenever the screen closes, including after a
	 * successful login.
	 */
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
		case R.id.btnDelLoginPhone:
			phoneEdit.setText("");
			break;
		case R.id.btnDelLoginCode:
			codeEdit.setText("");
			break;
		// The number is checked before anything is posted; with a valid number, what 0 goes to the
		// handler before the request is sent.
		case R.id.btnGetLoginCode:
			String phoneNum = String.valueOf(phoneEdit.getText());
			if (TextUtils.isEmpty(phoneNum)) {
				showToast("请输入手机号码");
			} else if (!StringUtil.isPhoneNumber(phoneNum)) {
				showToast("请输入正确的手机号码");
			} else {
				handler.sendEmptyMessage(0);
				sendLoginCode(phoneNum);
			}
			break;
		case R.id.btnPhoneLogin:
			String userName = String.valueOf(phoneEdit.getText());
			String code = String.valueOf(codeEdit.getText());
			validateLoginInput(userName, code);
			break;
		default:
			break;
		}
	}

	/**
	 * setContentView must come before initViews, whose findViewById calls need the inflated
	 * layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_phone_login);
		initFields();
		initViews();
	}

	/**
	 * Cancelling the timer stops further tick messages, and cancelling the requests and removing
	 * the observer keeps late results from calling update() on a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		codeRequest.cancel();
		codeRequest.deleteObserver(this);
		loginLoader.cancel();
		loginLoader.deleteObserver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ThirdPhoneLoginAct");
		MobclickAgent.onPause(ThirdPhoneLoginAct.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ThirdPhoneLoginAct");
		MobclickAgent.onResume(ThirdPhoneLoginAct.this);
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
	 * Dispatches on which object notified. For the login loader, state 1 means data is ready, -2 a
	 * network error and -1 a timeout, and other states are ignored. For the code request, -1 and
	 * -2 both post what 1 and show a failed code, and state 1 hands the data to
	 * handleSendCodeResult.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof FastLoginLoader) {
			switch (loginLoader.getState()) {
			case 1:
				handleLoginResult(loginLoader.getData());
				break;
			case -2:
				showToast(getString(R.string.msg_net_error));
				break;
			case -1:
				showToast(getString(R.string.msg_net_timeout));
				break;
			default:
				break;
			}
		} else if (observable instanceof CodeRequest) {
			switch (codeRequest.getState()) {
			case -2:
				handler.sendEmptyMessage(1);
				showToast(getString(R.string.msg_code_failed));
				break;
			case -1:
				handler.sendEmptyMessage(1);
				showToast(getString(R.string.msg_code_failed));
				break;
			case 1:
				ECode codeResult = codeRequest.getData();
				handleSendCodeResult(codeResult);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the clear button with the given id while its field has text, and hides it as
	 * INVISIBLE, which keeps its layout space, once the field is empty.
	 */
	class ClearButtonTextWatcher implements TextWatcher {

		private EditText editText;
		private int viewId;

		public ClearButtonTextWatcher(EditText editText, int viewId) {
			this.editText = editText;
			this.viewId = viewId;
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = editText.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				findViewById(viewId).setVisibility(View.VISIBLE);
			} else {
				findViewById(viewId).setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

	/**
	 * Its onTick and onFinish only post messages to the activity's handler and leave screen
	 * updates to that handler.
	 */
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onTick(long millisUtilFinished) {
			// arg1: seconds left, arg2: full countdown length
			Message msg = Message.obtain();
			// Integer division drops the fraction: 59400 ms left becomes arg1 = 59, while arg2
			// stays 60.
			msg.arg1 = (int) (millisUtilFinished / 1000);
			msg.arg2 = countdownSeconds;
			msg.what = 2;
			handler.sendMessage(msg);
		}

	}

}
