/*
 * Runs user registration by phone number: the user requests an SMS code, then submits phone, code
 * and password. CodeRequest and RegisterRequest are Observables whose results arrive in update(),
 * which routes them to handleCodeResult or handleRegisterResult. Most UI changes are posted as
 * messages to one Handler, keyed by the EVENT_ ids. A popup under the navigation bar shows short
 * messages and hides itself after MESSAGE_TIME. After a code is sent, a 60-second countdown locks
 * the code button. On success the activity sets RESULT_OK and finishes.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.ECode;
import com.velvinia.news.mobile.dao.ERegister;
import com.velvinia.news.mobile.dao.Register;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.loader.CodeRequest;
import com.velvinia.news.mobile.loader.RegisterRequest;
import com.velvinia.news.mobile.util.EventLogger;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

/**
 * 用户注册界面
 * 
 */
public class RegistAct extends Activity implements View.OnClickListener, Observer {

	/** 导航栏相关 */
	private RelativeLayout titleBar;
	private TextView titleView;

	/** 注册流程相关 */
	EditText phoneEdit;
	EditText codeEdit;
	EditText passwordEdit;
	ImageButton clearPhoneButton;
	ImageButton clearCodeButton;
	ImageButton clearPasswordButton;
	private Button getCodeButton;
	private Button registButton;
	private CheckBox protocolCheck;
	private TextView protocolLink;
	/**
	 * Created in initState; startCodeTimer relies on initState having run.
	 */
	private CodeCountdownTimer codeTimer;
	/**
	 * Countdown length in seconds, also shown as the total in the countdown text.
	 */
	private int codeWaitSeconds;

	/** 消息提示框 */
	PopupWindow messagePopup;
	View includedNavi;
	private View messageView;
	private TextView messageText;

	/** 线程管理 */
	private RegisterRequest registerRequest;
	private CodeRequest codeRequest;

	/** 用户行为记录 */
	private EventLogger pageTracker;

	/**
	 * Order matters: initState creates the timer and request objects only after the views are
	 * bound, and onCreate calls showRegistTitle after this because it touches the buttons.
	 */
	private void initAll() {
		initViews();
		bindViews();
		initState();
	}

	private void cancelCodeTimer() {
		if (codeTimer != null) {
			codeTimer.cancel();
		}
	}

	private void startCodeTimer() {
		codeTimer.start();
	}

	private void ensureMessagePopup() {
		if (messagePopup == null) {
			includedNavi = findViewById(R.id.ileNavi);
			messagePopup = new PopupWindow(this);
			messageView = LayoutInflater.from(this).inflate(R.layout.box_message, null);
			// Alpha 185 of 255 makes the message box partly see-through.
			messageView.getBackground().setAlpha(185);
			messageText = (TextView) messageView.findViewById(R.id.tvwMessage);
			messagePopup.setContentView(messageView);
			messagePopup.setHeight(getResources().getDimensionPixelSize(R.dimen.dia_msg_height));
			messagePopup.setWidth(LayoutParams.FILL_PARENT);
			messagePopup.setBackgroundDrawable(new BitmapDrawable());
			messagePopup.setOutsideTouchable(false);
		}

	}

	/** 初始界面 */
	private void showRegistTitle() {
		// 初始界面：标题“注册”，取消进度条，“获取验证码”、“确定”按钮可以点击
		titleView.setText(R.string.navi_regist);
		// Both calls only post handler messages, so the buttons change after onCreate has
		// returned.
		hideProgress();
		showTitleMessage();
	}

	final void setRegistButtonIdle() {
		registButton.setEnabled(true);
		registButton.setText(R.string.regist_btn_n);
	}

	final void setRegistButtonBusy() {
		registButton.setEnabled(false);
		registButton.setText(R.string.regist_btn_ing);
	}

	/**
	 * Retry state, used after a failed request and when the countdown ends; it swaps in the retry
	 * background.
	 */
	private void setGetCodeRetryState(boolean enable) {
		getCodeButton.setEnabled(enable);
		getCodeButton.setText(R.string.regist_code_get_retry);
		getCodeButton.setBackgroundResource(R.drawable.selector_btn_regcode_retry);
	}

	/**
	 * Loading state, which changes only the text and keeps the previous background.
	 */
	private void setGetCodeLoadingState(boolean enable) {
		getCodeButton.setEnabled(enable);
		getCodeButton.setText(R.string.regist_code_get_ing);
	}

	final void setGetCodeIdleState(boolean enable) {
		getCodeButton.setEnabled(enable);
		getCodeButton.setText(R.string.regist_code_get);
		getCodeButton.setBackgroundResource(R.drawable.selector_btn_regcode);
	}

	/**
	 * Fills the regist_code_wait format with remaining and total seconds, for example 45 and 60.
	 */
	final void setGetCodeCountdown(boolean enable, int current, int total) {
		getCodeButton.setEnabled(enable);
		getCodeButton.setText(String.format(getString(R.string.regist_code_wait), new Object[] {
				Integer.valueOf(current), Integer.valueOf(total) }));
	}

	final void hideKeyboard() {
		// Hides the soft keyboard only when a focused view with a window token exists.
		if ((getCurrentFocus() != null) && (getCurrentFocus().getWindowToken() != null)) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	private void initState() {
		codeWaitSeconds = 60;
		// 60 × 1000 = 60,000 ms in total, ticking every 1,000 ms.
		codeTimer = new CodeCountdownTimer(codeWaitSeconds * 1000, 1000);

		registerRequest = new RegisterRequest();
		// Registering here lets update() receive both requests' results; onDestroy removes both
		// observers.
		registerRequest.addObserver(this);

		codeRequest = new CodeRequest();
		codeRequest.addObserver(this);
	}

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.rltBackView);
		titleBar.setOnClickListener(this);
		// The function button in the shared navigation layout is hidden on this screen.
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
	}

	//注册点击协议跳转方法
	private void openServiceProtocol() {
		startActivity(new Intent(this, ServiceProtocolAct.class));
	}

	private void bindViews() {
		phoneEdit = (EditText) findViewById(R.id.edtRegPhone);
		// Each input gets the shared focus listener, which dismisses the popup, and a watcher that
		// shows its clear button only while the field has text.
		phoneEdit.setOnFocusChangeListener(focusListener);
		phoneEdit.addTextChangedListener(new ClearButtonWatcher(phoneEdit,
				R.id.btnDelRegPhone));
		codeEdit = (EditText) findViewById(R.id.edtRegCode);
		codeEdit.setOnFocusChangeListener(focusListener);
		codeEdit.addTextChangedListener(new ClearButtonWatcher(codeEdit,
				R.id.btnDelRegCode));
		passwordEdit = (EditText) findViewById(R.id.edtRegUpass);
		passwordEdit.setOnFocusChangeListener(focusListener);
		passwordEdit.addTextChangedListener(new ClearButtonWatcher(
				passwordEdit, R.id.btnDelRegUpass));

		clearPhoneButton = (ImageButton) findViewById(R.id.btnDelRegPhone);
		clearPhoneButton.setOnClickListener(this);
		clearCodeButton = (ImageButton) findViewById(R.id.btnDelRegCode);
		clearCodeButton.setOnClickListener(this);
		clearPasswordButton = (ImageButton) findViewById(R.id.btnDelRegUpass);
		clearPasswordButton.setOnClickListener(this);

		registButton = (Button) findViewById(R.id.btnRegist);
		registButton.setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.btnGetRegCode);
		getCodeButton.setOnClickListener(this);
		protocolCheck = (CheckBox) findViewById(R.id.chkProtocol);
		protocolLink = (TextView) findViewById(R.id.tvwProtocolValue);
		protocolLink.setOnClickListener(this);
	}

	private void validatePhoneAndGetCode(String phone) {
		// Empty and malformed numbers are rejected with different messages; only a valid number
		// leads to a network request.
		if (TextUtils.isEmpty(phone)) {
			showMessage("手机号码不能为空");
		} else if (!StringUtil.isPhoneNumber(phone)) {
			showMessage("手机号码输入错误，请重新输入");
		} else {
			requestCode(phone);
		}
	}

	/** 获取验证码：联网返回结果处理 */
	private void handleCodeResult(ECode codeResult) {
		// Result 0 starts the countdown. Any other result switches the button to retry and shows
		// the server's message.
		if (codeResult != null && codeResult.getRes() != null) {
			Res res = codeResult.getRes();
			switch (res.getResult()) {
				case 0:
					startCodeTimer();
					showMessage(getString(R.string.msg_code_suc));
					break;

				default:
					showCodeError();
					showMessage(codeResult.getMessage());
					break;
			}
		} else {
			// A null result, or one without res, means no parsed reply; the message shown depends
			// on whether a network is available.
			showCodeError();
			if (NetworkUtil.isNetworkAvailable(this)) {
				showMessage(getString(R.string.msg_net_timeout));
			} else {
				showMessage(getString(R.string.msg_net_error));
			}
		}
	}

	private void validateAndRegister(String phone, String code, String password, int type) {
		// Checks run in order, and only the first failure is shown, so the user fixes one problem
		// at a time.
		if (TextUtils.isEmpty(phone)) {
			showMessage("请输入手机号码");
		} else if (!StringUtil.isPhoneNumber(phone)) {
			showMessage("手机号码输入错误，请重新输入");
		} else if (TextUtils.isEmpty(code)) {
			showMessage("验证码不能为空");
		} else if (TextUtils.isEmpty(password)) {
			showMessage("密码不能为空");
		} else if (password.getBytes().length < 6 || password.getBytes().length > 20) {
			showMessage("至少包含字母和数字，6-20位，区分大小写");
		} else {
			if (!StringUtil.hasLetters(password)) {
				showMessage("至少包含字母和数字，6-20位，区分大小写");
			} else if (!StringUtil.hasDigits(password)) {
				showMessage("至少包含字母和数字，6-20位，区分大小写");
			} else if (!protocolCheck.isChecked()) {
				showMessage("请查阅服务协议并同意");
			} else {
				// The int type becomes its decimal string, so REGIST_TYPE_N gives "1".
				submitRegister(phone, code, password, String.valueOf(type));
			}
		}
	}

	private void setInputsEnabled(boolean isEnabled) {
		// Disabled while a registration request runs and re-enabled when its result arrives.
		phoneEdit.setEnabled(isEnabled);
		codeEdit.setEnabled(isEnabled);
		passwordEdit.setEnabled(isEnabled);
		clearPhoneButton.setEnabled(isEnabled);
		clearCodeButton.setEnabled(isEnabled);
		clearPasswordButton.setEnabled(isEnabled);
	}

	/** 注册：联网发起 */
	private void submitRegister(String phone, String code, String password, String type) {
		// Progress is posted before the request starts; update() calls hideProgress when
		// RegisterRequest notifies.
		showProgress();
		registerRequest.register(RegistAct.this, phone, code, password, type);
	}

	/**
	 * 注册：联网返回结果处理
	 */
	private void handleRegisterResult(ERegister checkResult) {
		// Success needs result 0 and a non-empty username in the reply; result 0 without one shows
		// the server-upgrade message instead.
		if (checkResult != null) {
			Res res = checkResult.getRes();
			if (res != null) {
				switch (res.getResult()) {
					case 0:
						Register register = checkResult.getUserinfo();
						if (register != null && !StringUtil.isEmpty(register.getUsername())) {
							ToastUtil.show(this, getString(R.string.regist_succeed));
							pageTracker.logEvent("RegisterSuccess");
							// The result is set before finishing so the starting activity receives
							// RESULT_OK.
							setResult(Activity.RESULT_OK);
							this.finish();
						} else {
							showMessage(getString(R.string.msg_server_upgrades));
						}
						break;
					default:
						showMessage(checkResult.getMessage());
						break;
				}
			} else {
				if (NetworkUtil.isNetworkAvailable(this)) {
					showMessage(getString(R.string.msg_net_timeout));
				} else {
					showMessage(getString(R.string.msg_net_error));
				}
			}
		} else {
			if (NetworkUtil.isNetworkAvailable(this)) {
				showMessage(getString(R.string.msg_net_timeout));
			} else {
				showMessage(getString(R.string.msg_net_error));
			}
		}
	}

	/** 消息类事件开始 */
	private void requestCode(String phone) {
		// The button changes to its loading state before the request is sent.
		showRequestingCode();
		codeRequest.request(this, phone, 1);
	}

	/**
	 * Drops queued show, update and dismiss messages and closes the popup, so nothing is shown
	 * after onPause.
	 */
	private void clearPendingMessages() {
		if (handler.hasMessages(EVENT_UPDATE_MESSAGE)) {
			handler.removeMessages(EVENT_UPDATE_MESSAGE);
		}
		if (handler.hasMessages(EVENT_SHOW_CODE_MESSAGE)) {
			handler.removeMessages(EVENT_SHOW_CODE_MESSAGE);
		}
		if (handler.hasMessages(EVENT_REMOVE_PENDING)) {
			handler.removeMessages(EVENT_REMOVE_PENDING);
		}
		if (messagePopup != null && messagePopup.isShowing()) {
			messagePopup.dismiss();
		}
	}

	/**
	 * Each new message cancels the pending dismissal and schedules a new one, so the popup stays
	 * MESSAGE_TIME (3,000 ms) after the latest message. An already showing popup is only updated,
	 * not shown again.
	 */
	private void showMessage(String msg) {
		ensureMessagePopup();
		if (handler.hasMessages(EVENT_REMOVE_PENDING)) {
			handler.removeMessages(EVENT_REMOVE_PENDING);
		}
		messageText.setText(msg);
		if (messagePopup.isShowing()) {
			handler.sendEmptyMessage(EVENT_UPDATE_MESSAGE);
		} else {
			handler.sendEmptyMessage(EVENT_SHOW_CODE_MESSAGE);
		}
		sendTimeoutDelayed(MESSAGE_TIME);
	}

	/** 显示正在获取验证码的状态 */
	private void showRequestingCode() {
		handler.sendEmptyMessage(EVENT_SHOW_REQUESTING_CODE);
	}

	/** 提示获取验证码失败 */
	private void showCodeError() {
		handler.sendEmptyMessage(EVENT_SHOW_CODE_ERROR);
	}

	private void showTitleMessage() {
		handler.sendEmptyMessage(EVENT_SHOW_TITLE_MESSAGE);
	}

	/**
	 * Every id, including EVENT_SHOW_PROGRESS and EVENT_HIDE_PROGRESS below, must stay distinct
	 * because one switch dispatches them all.
	 */
	private final static int EVENT_CODE_COUNTDOWN = 102; // 验证码倒计时
	private final static int EVENT_SHOW_REQUESTING_CODE = 101; // 提示正在获取验证码
	private final static int EVENT_SHOW_CODE_ERROR = 100; // 提示获取验证码失败
	private final static int EVENT_SHOW_TITLE_MESSAGE = 99; // 重设初始状态
	private final static int EVENT_REMOVE_PENDING = -2; // 隐藏消息提示
	private final static int EVENT_HIDE_KEYBOARD = -1; // 隐藏软键盘
	private final static int EVENT_SHOW_CODE_MESSAGE = 2; // 显示消息提示
	private final static int EVENT_UPDATE_MESSAGE = 3; // 更新消息提示

	private final static int MESSAGE_TIME = 3000;

	/**
	 * The no-argument Handler binds to the thread that builds the activity, so every case here
	 * runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case EVENT_HIDE_KEYBOARD:
					hideKeyboard();
					break;
				case EVENT_HIDE_PROGRESS:
					setInputsEnabled(true);
					setRegistButtonIdle();
					break;
				case EVENT_SHOW_PROGRESS:
					setInputsEnabled(false);
					setRegistButtonBusy();
					break;
				case EVENT_REMOVE_PENDING:
					if (messagePopup != null && messagePopup.isShowing()) {
						messagePopup.dismiss();
					}
					break;
				case EVENT_UPDATE_MESSAGE:
					messagePopup.update();
					break;
				case EVENT_SHOW_REQUESTING_CODE:
					setGetCodeLoadingState(false);
					break;
				case EVENT_CODE_COUNTDOWN:
					setGetCodeCountdown(false, msg.arg1, msg.arg2);
					break;
				case EVENT_SHOW_CODE_MESSAGE:
					// 消息提示显示在导航栏下方
					int[] location = { -1, -1 };
					// The popup's top edge is the navigation bar's screen y plus its height: a bar
					// at y 50 with height 96 puts it at y 146.
					includedNavi.getLocationOnScreen(location);
					messagePopup.showAtLocation(includedNavi, Gravity.LEFT | Gravity.TOP, 0,
							location[1] + includedNavi.getHeight());
					break;
				case EVENT_SHOW_TITLE_MESSAGE:
					setGetCodeIdleState(true);
					break;
				case EVENT_SHOW_CODE_ERROR:
					setGetCodeRetryState(true);
					break;
				default:
					break;
			}

		}
	};

	private void sendCountdownMessage(int value, int total) {
		// arg1 carries the seconds remaining and arg2 the total, for the countdown text.
		Message msg = Message.obtain();
		msg.arg1 = value;
		msg.arg2 = total;
		msg.what = EVENT_CODE_COUNTDOWN;
		handler.sendMessage(msg);
	}

	private void sendTimeoutDelayed(long timeout) {
		handler.sendEmptyMessageDelayed(EVENT_REMOVE_PENDING, timeout);
	}

	/*********************** 进度条显示开始 *******************************/

	private void showProgress() {
		// Removing any queued opposite message makes the latest show or hide call win;
		// hideProgress mirrors this.
		if (handler.hasMessages(EVENT_HIDE_PROGRESS)) {
			handler.removeMessages(EVENT_HIDE_PROGRESS);
		}
		handler.sendEmptyMessage(EVENT_SHOW_PROGRESS);
	}

	private void hideProgress() {
		if (handler.hasMessages(EVENT_SHOW_PROGRESS)) {
			handler.removeMessages(EVENT_SHOW_PROGRESS);
		}
		handler.sendEmptyMessage(EVENT_HIDE_PROGRESS);
	}

	private static final int EVENT_SHOW_PROGRESS = 1;
	private static final int EVENT_HIDE_PROGRESS = 0;

	/*********************** 进度条显示结束 *******************************/
	/** 消息类事件结束 */

	/** 监听点击事件开始 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rltBackView:
				onBackPressed();
				break;

			case R.id.btnRegist:
				validateAndRegister(phoneEdit.getText().toString(), codeEdit.getText()
						.toString(), passwordEdit.getText().toString(), REGIST_TYPE_N);
				break;

			case R.id.btnGetRegCode:
				// The register button's text serves as the busy flag: a code can only be requested
				// while it shows the idle label.
				if (registButton.getText().equals(getString(R.string.regist_btn_n))) {
					validatePhoneAndGetCode(phoneEdit.getText().toString());
				} else {
					ToastUtil.show(this, "用户注册中···");
				}
				break;
			case R.id.tvwProtocolValue:
				openServiceProtocol();
				break;

			case R.id.btnDelRegPhone:
				phoneEdit.setText("");
				break;
			case R.id.btnDelRegCode:
				codeEdit.setText("");
				break;
			case R.id.btnDelRegUpass:
				passwordEdit.setText("");
				break;

		}
	}

	private final static int REGIST_TYPE_N = 1;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The keyboard hide is posted after the activity begins finishing.
		handler.sendEmptyMessage(EVENT_HIDE_KEYBOARD);
	};

	/** 监听点击事件结束 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_regist);
		pageTracker = new EventLogger(this);
		pageTracker.logEvent("Page");
		initAll();
		showRegistTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown and detaches from both requests so no callback reaches a destroyed
		// activity.
		cancelCodeTimer();
		codeRequest.release();
		codeRequest.deleteObserver(this);
		registerRequest.deleteObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		clearPendingMessages();
		MobclickAgent.onPageEnd("RegistAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegistAct");
		MobclickAgent.onResume(this);
	}

	/** 输入框焦点监听 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Any focus change posts an immediate dismissal of the message popup.
			handler.sendEmptyMessage(EVENT_REMOVE_PENDING);
		}
	};

	class ClearButtonWatcher implements TextWatcher {

		private EditText editText;
		private int clearButtonId;

		public ClearButtonWatcher(EditText editText, int clearButtonId) {
			this.editText = editText;
			this.clearButtonId = clearButtonId;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// INVISIBLE rather than GONE keeps the clear button's space, so the layout does not
			// shift while typing.
			if (!TextUtils.isEmpty(editText.getText().toString())) {
				findViewById(clearButtonId).setVisibility(View.VISIBLE);
			} else {
				findViewById(clearButtonId).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 验证码计时器
	 * 
	 */
	class CodeCountdownTimer extends CountDownTimer {

		public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the 60-second wait ends, the code button returns to its enabled retry state.
			showCodeError();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The cast applies before the division, and integer division truncates: 59,700 ms
			// gives 59.
			sendCountdownMessage((int) millisUntilFinished / 1000, codeWaitSeconds);
		}

	}

	/** 启动界面时使用左滑切换动画 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every activity started from here, including the service protocol screen, opens with a
		// slide-left transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/** 关闭界面时使用右滑切换动画 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof RegisterRequest) {
			// The progress state is cleared for every register notification. States -1 and -2 map
			// to the timeout and network-error messages, 1 parses the reply, and any other state
			// only re-enables the inputs.
			hideProgress();
			switch (registerRequest.getState()) {
				case -1:
					showMessage(getString(R.string.msg_net_timeout));
					break;
				case -2:
					showMessage(getString(R.string.msg_net_error));
					break;
				case 1:
					handleRegisterResult(registerRequest.getRegisterResult());
					break;
			}
		} else if (observable instanceof CodeRequest) {
			switch (codeRequest.getState()) {
				// Both failure states turn the code button to retry. Any state other than -1, -2
				// or 1 leaves it in its loading state.
				case -1:
				case -2:
					showCodeError();
					showMessage(getString(R.string.msg_code_failed));
					break;
				case 1:
					handleCodeResult(codeRequest.getCodeResult());
					break;
			}
		}
	}

	/** 触摸事件 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press on the activity's own touch handling (not consumed by a child view)
				// hides the keyboard.
				handler.sendEmptyMessage(EVENT_HIDE_KEYBOARD);
				break;
		}
		return super.onTouchEvent(event);
	}
}
