/*
 * Signs a user in with a phone number and an SMS code. The code button checks the number and asks
 * SmsCodeLoader for a code; a successful reply starts a 60-second CodeCountDownTimer, whose ticks
 * and finish are posted to the handler as message codes. The login button checks both fields and
 * calls FastLoginLoader, and loading state is signalled through handler messages. Both loaders
 * report back through update, which stops loading first and then passes results to
 * handleCodeResult or handleLoginResult. A successful login stores the user, sets RESULT_OK and
 * closes the screen.
 */
package com.velvinia.news.mobile.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.EFastLoginCode;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.loader.FastLoginLoader;
import com.velvinia.news.mobile.loader.SmsCodeLoader;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.EventLogger;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

/**
 * 手机快速登录
 */
public class FastLoginAct extends Activity implements OnClickListener,
		Observer {
	/**
	 * Built once in initViews with a 60000 ms total and a 1000 ms interval; cancelled in
	 * onDestroy.
	 */
	private CodeCountDownTimer codeTimer;
	/**
	 * Countdown length in seconds; it is sent with every tick so the button text can show both
	 * values.
	 */
	private int codeDuration;

	/**
	 * Receives UI state changes as message codes: 1 and 0 from startLoading and stopLoading, 101
	 * when a code is requested, 100 when a request fails or the timer ends, 102 on each tick and
	 * -1 on back.
	 */
	private Handler handler = new FastLoginHandler(this);
	/**
	 * One listener instance is shared by both input fields.
	 */
	private View.OnFocusChangeListener focusListener = new FocusChangeListener(this);

	private RelativeLayout backView;
	private TextView titleView;
	private Button getCodeButton;
	EditText phoneEdit;
	EditText codeEdit;
	ImageButton delPhoneButton;
	ImageButton delCodeButton;

	/**
	 * The last number read by validatePhoneAndRequestCode.
	 */
	private String phone;

	private SmsCodeLoader smsLoader;
	private FastLoginLoader fastLoginLoader;

	private Button loginButton;

	private EventLogger eventLogger;

	private void initViews() {
		backView = (RelativeLayout) findViewById(R.id.rltBackView);
		backView.setOnClickListener(this);
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);

		getCodeButton = (Button) findViewById(R.id.btnGetRegCode);
		getCodeButton.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.edtRegPhone);
		phoneEdit.setOnFocusChangeListener(focusListener);
		// Each field shows or hides its own clear button as its text changes.
		phoneEdit.addTextChangedListener(new ClearButtonWatcher(phoneEdit,
				R.id.btnDelRegPhone));
		codeEdit = (EditText) findViewById(R.id.edtRegCode);
		codeEdit.setOnFocusChangeListener(focusListener);
		codeEdit.addTextChangedListener(new ClearButtonWatcher(codeEdit,
				R.id.btnDelRegCode));

		loginButton = (Button) findViewById(R.id.btnFastLogin);
		loginButton.setOnClickListener(this);

		delPhoneButton = (ImageButton) findViewById(R.id.btnDelRegPhone);
		delPhoneButton.setOnClickListener(this);
		delCodeButton = (ImageButton) findViewById(R.id.btnDelRegCode);
		delCodeButton.setOnClickListener(this);

		// Both loaders report to this activity through update.
		smsLoader = new SmsCodeLoader();
		smsLoader.addObserver(this);
		fastLoginLoader = new FastLoginLoader();
		fastLoginLoader.addObserver(this);

		// Given in seconds and multiplied to milliseconds for the timer: 60 * 1000 = 60000 in
		// total, with a tick every 1000.
		codeDuration = 60;
		codeTimer = new CodeCountDownTimer(codeDuration * 1000,
				1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetRegCode:
			validatePhoneAndRequestCode();
			break;
		case R.id.btnDelRegPhone:
			phoneEdit.setText("");
			break;
		case R.id.btnDelRegCode:
			codeEdit.setText("");
			break;
		case R.id.btnFastLogin:
			// Both fields are trimmed before doFastLogin checks them.
			doFastLogin(phoneEdit.getText().toString().trim(), codeEdit
					.getText().toString().trim());
			break;
		case R.id.rltBackView:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Posts code 102 with the remaining seconds in arg1 and the full duration in arg2;
	 * Message.obtain takes a message from the shared pool.
	 */
	private void sendTickMessage(int tick, int duration) {
		Message msg = Message.obtain();
		msg.arg1 = tick;
		msg.arg2 = duration;
		msg.what = 102;
		handler.sendMessage(msg);
	}

	private void handleCodeResult(EFastLoginCode eFastLoginCode) {
		if (eFastLoginCode != null) {
			// Result 0 starts the countdown; any other result posts the failure code and shows the
			// server's message.
			switch (eFastLoginCode.getRes().getResult()) {
			case 0:
				startCodeTimer();
				ToastUtil.show(this, getString(R.string.msg_code_suc));
				break;
			default:
				sendCodeFailedMessage();
				ToastUtil.show(this, eFastLoginCode.getMessage());
				break;
			}
		} else {
			// A null reply gets text that depends on whether the network is up.
			sendCodeFailedMessage();
			ToastUtil.show(this,
					NetworkUtil.isNetworkAvailable(this) ? getString(R.string.msg_net_timeout)
							: getString(R.string.msg_net_error));
		}
	}

	private void handleLoginResult(EUser user, int type) {
		if (user != null) {
			Res res = user.getRes();
			if (res != null) {
				switch (res.getResult()) {
				case 0:
					User user_ = user.getUser();
					// A success without a user code shows the server-upgrade message and keeps the
					// user on this screen.
					if (user_ != null
							&& !StringUtil.isEmpty(user_.getUsercode())) {
						// A new_register value of 1 marks a first registration; both branches only
						// print.
						if(Integer.valueOf(1).equals(user_.getNew_register())){
							//第一次注册
							System.out.println("未注册用户");
						}else{
							//已经注册用户
							System.out.println("已注册用户");
						}
						// The user is stored in App and through DeviceUtil and the success is
						// logged, then RESULT_OK is set before finish.
						App.getInstance().setUser(user_);
						eventLogger.logLoginSuccess("Soon");
						DeviceUtil.saveUser(this, user_);
						ToastUtil.show(this, getString(R.string.msg_login_suc));
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						ToastUtil.show(this,
								getString(R.string.msg_server_upgrades));
					}
					break;
				default:
					// Any non-zero result shows the server message, and one specific message is
					// also logged as an AccountExist failure.
					if (user.getMessage().equals("手机号已经作为账号在电影网注册")) {
						eventLogger.logLoginFailure("AccountExist");
					} else if (user.getMessage().equals("")) {
					}
					ToastUtil.show(this, user.getMessage());
					break;
				}
			} else {
				// A reply without Res gets the same connectivity-dependent text as a missing
				// reply.
				ToastUtil.show(this,
						NetworkUtil.isNetworkAvailable(this) ? getString(R.string.msg_net_timeout)
								: getString(R.string.msg_net_error));
			}
		} else {
			ToastUtil.show(this, NetworkUtil.isNetworkAvailable(this) ? getString(R.string.msg_net_timeout) : getString(R.string.msg_net_error));
		}
	}

	private void requestCode(String phone) {
		// The code button switches to its requesting state before the request is sent.
		sendCodeRequestingMessage();
		smsLoader.load(this, phone);
	}

	private void doFastLogin(String phone, String code) {
		// Each loading call first drops the opposite pending message, so the latest call decides
		// what is posted. Here 1 ends up queued, and an empty field posts 0 again.
		stopLoading();
		startLoading();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(this, "手机号不能为空");
			stopLoading();
		} else if (TextUtils.isEmpty(code)) {
			ToastUtil.show(this, "验证码不能为空");
			stopLoading();
		} else {
			fastLoginLoader.load(this, phone, code);
		}
	}

	/**
	 * Shows the requesting text on the code button and enables or disables it as asked.
	 */
	void showCodeSending(boolean isEnable) {
		getCodeButton.setEnabled(isEnable);
		getCodeButton.setText(R.string.fast_login_code_get_ing);
	}

	/**
	 * Fills the wait text with tick and duration, e.g. 42 and 60.
	 */
	final void showCodeCountdown(boolean isEnable, int tick, int duration) {
		getCodeButton.setEnabled(isEnable);
		getCodeButton.setText(String.format(
				getString(R.string.fast_login_code_wait), tick, duration));
	}

	final void showLoginLoading() {
		loginButton.setEnabled(false);
		loginButton.setText(R.string.login_btn_ing);
	}

	/**
	 * Also switches the button background to the retry selector.
	 */
	final void showCodeRetry(boolean isEnable) {
		getCodeButton.setEnabled(isEnable);
		getCodeButton.setText(R.string.fast_login_code_get_retry);
		getCodeButton.setBackgroundResource(R.drawable.selector_btn_regcode_retry);
	}

	final void hideLoginLoading() {
		loginButton.setEnabled(true);
		loginButton.setText(R.string.login_btn_n);
	}

	private void setTitle() {
		titleView.setText(R.string.login_fast_logintt);
	}

	/**
	 * Removes a queued 0 before posting 1, so a stop posted just before cannot run after this
	 * start.
	 */
	private void startLoading() {
		if (handler.hasMessages(0)) {
			handler.removeMessages(0);
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * Mirror of startLoading: a queued 1 is removed before 0 is posted.
	 */
	private void stopLoading() {
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
		}
		handler.sendEmptyMessage(0);
	}

	@SuppressLint("NewApi")
	private void validatePhoneAndRequestCode() {
		phone = phoneEdit.getText().toString().trim();
		// An empty number and a malformed number get separate toasts; only a number that passes
		// StringUtil.isMobileNumber is requested.
		if (!phone.isEmpty()) {
			if (StringUtil.isMobileNumber(phone)) {
				requestCode(phone);
			} else {
				ToastUtil.show(this, "请输入正确的手机号码");
			}
		} else {
			ToastUtil.show(this, "手机号码不能为空");
		}
	}

	private void sendCodeRequestingMessage() {
		handler.sendEmptyMessage(101);
	}

	private void sendCodeFailedMessage() {
		handler.sendEmptyMessage(100);
	}

	final void hideKeyboard() {
		// Acts only when a focused view has a window token; flag 0 asks for the soft keyboard to
		// be hidden.
		if (getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			InputMethodManager manager = ((InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	private void startCodeTimer() {
		codeTimer.start();
	}

	private void cancelCodeTimer() {
		// The null check lets this run even if initViews never built the timer.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
	}

	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long totalDuration, long duration) {
			super(totalDuration, duration);
		}

		@Override
		public void onFinish() {
			// When the countdown ends it posts code 100, the same code a failed request uses.
			sendCodeFailedMessage();
		}

		@Override
		public void onTick(long arg0) {
			// arg0 is the milliseconds left; 59000 becomes tick 59, shown against codeDuration 60.
			sendTickMessage((int) arg0 / 1000, codeDuration);
		}
	}

	class ClearButtonWatcher implements TextWatcher {
		private EditText editText;
		private int buttonId;

		public ClearButtonWatcher(EditText editText, int buttonId) {
			this.editText = editText;
			this.buttonId = buttonId;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Shows the clear button while the field has text and hides it with INVISIBLE, which
			// keeps its layout space, when the field is empty.
			if (!TextUtils.isEmpty(editText.getText().toString())) {
				FastLoginAct.this.findViewById(buttonId).setVisibility(View.VISIBLE);
			} else {
				FastLoginAct.this.findViewById(buttonId).setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int arg1,
				int arg2, int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence sequence, int arg1, int arg2,
				int arg3) {
		}

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Posts -1 after the default back handling has run.
		handler.sendEmptyMessage(-1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fast_login);
		eventLogger = new EventLogger(this);
		initViews();
		setTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer and both loaders are cancelled and unregistered, so no tick or reply reaches
		// this activity afterwards.
		cancelCodeTimer();
		smsLoader.cancel();
		smsLoader.deleteObserver(FastLoginAct.this);
		fastLoginLoader.cancel();
		fastLoginLoader.deleteObserver(FastLoginAct.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FastLoginAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FastLoginAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Loading stops for every notification, including SMS code replies.
		stopLoading();
		if (observable instanceof FastLoginLoader) {
			switch (fastLoginLoader.getState()) {
			case 1: // 加载完成
				// DeviceUtil.saveString stores an empty string before the login reply is handled.
				DeviceUtil.saveString(this, "");
				handleLoginResult(fastLoginLoader.getData(), 1);
				break;
			case -2: // 加载出错
				ToastUtil.show(this, getString(R.string.msg_net_error));
				break;
			case -1: // 加载超时
				ToastUtil.show(this, getString(R.string.msg_net_timeout));
				break;
			default:
				break;
			}
		} else if (observable instanceof SmsCodeLoader) {
			switch (smsLoader.getState()) {
			case 1: // 加载完成
				handleCodeResult(smsLoader.getData());
				break;
			// Error and timeout share one path: the code button gets the failure code and a
			// generic failure toast appears.
			case -2:
			case -1:
				sendCodeFailedMessage();
				ToastUtil.show(this, getString(R.string.msg_code_failed));
				break;
			default:
				break;
			}
		}
	}

}
