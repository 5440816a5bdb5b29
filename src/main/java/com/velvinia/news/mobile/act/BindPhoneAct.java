/*
 * Lets a logged-in user attach a mobile number to their account. A first request sends a
 * verification code to the entered number, and a second submits the number, code and password.
 * Both requests run through observable models whose reports arrive in update, which dispatches on
 * the model's state to handleCodeResult or handleBindResult. Changes to the loading indicator, the
 * code button and the countdown are posted as Messages codes to a handler rather than applied
 * directly. After a code is sent, a 60-second timer ticks once a second, and a successful bind
 * stores the number on the cached login user and finishes with RESULT_OK.
 */
package com.velvinia.news.mobile.act;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.EBindPhone;
import com.velvinia.news.mobile.dao.ECode;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.model.BindPhoneModel;
import com.velvinia.news.mobile.model.CodeRequest;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

public class BindPhoneAct extends Activity implements View.OnClickListener,
		Observer {

	/**
	 * Length of the code-resend countdown in seconds; set to 60 in initModels and sent as the
	 * total with every tick.
	 */
	private int countdownSeconds;
	private CodeCountDownTimer countDownTimer;
	private Button getCodeButton;
	private Button bindButton;

	EditText phoneEdit;
	EditText codeEdit;
	EditText passwordEdit;

	ImageButton phoneClearButton;
	ImageButton codeClearButton;
	ImageButton passwordClearButton;

	private RelativeLayout backView;
	private TextView titleView;

	private CodeRequest smsModel;
	private BindPhoneModel bindModel;

	/**
	 * Created with the activity before any view exists; the same listener instance is attached to
	 * all three inputs in initInputs.
	 */
	private View.OnFocusChangeListener focusListener = new BindPhoneFocusListener(
			this);

	/**
	 * Receives every Messages code this activity posts; UI updates are queued through it in
	 * posting order instead of touching the views directly.
	 */
	private Handler handler = new BindPhoneHandler(this);

	/**
	 * Views are looked up before the models are created and start observing, so any model report
	 * finds the fields it touches already set.
	 */
	private void initViews() {
		initNavigation();
		initInputs();
		initModels();
	}

	/**
	 * Message codes posted to handler; UPDATE_COUNTDOWN carries the seconds left in arg1 and the
	 * total in arg2.
	 */
	static interface Messages {
		static final int INIT_UI = 99;
		static final int SHOW_WAITING = 1;
		static final int HIDE_WAITING = 0;
		static final int BTN_RETRY = 100;
		static final int BTN_NORMAL = 101;
		static final int UPDATE_COUNTDOWN = 102;
		static final int HIDE_KEYBOARD = -1;
	}

	private void showCountdown(int secondsLeft, int totalSeconds) {
		Message downMsg = Message.obtain();
		downMsg.arg1 = secondsLeft;
		downMsg.arg2 = totalSeconds;
		downMsg.what = Messages.UPDATE_COUNTDOWN;
		handler.sendMessage(downMsg);
	}

	/**
	 * Called only for state 1 of the bind model. A result code of 0 means success; any other code
	 * shows the server's message and leaves the screen open for another try. A null result is
	 * reported as a timeout while the device has a network, otherwise as a network error.
	 */
	private void handleBindResult(EBindPhone result) {
		if (result != null) {
			switch (result.getRes().getResult()) {
			case 0:
				// 绑定成功
				ToastUtil.show(this, getString(R.string.msg_bindphone_suc));
				// bindPhone refuses to submit without a login user, so one is expected here; the
				// new number is set on the in-memory user and also saved to the device.
				User user = App.getInstance().getLoginUser();
				user.setMobile(phoneEdit.getText().toString());
				App.getInstance().setUser(user);
				DeviceUtil.saveUser(this, user);
				setResult(RESULT_OK);
				finish();
				break;

			default:
				ToastUtil.show(this, result.getMessage());
				break;
			}
		} else {
			String notice = NetworkUtil.isNetworkAvailable(this) ? getString(R.string.msg_net_timeout)
					: getString(R.string.msg_net_error);

			ToastUtil.show(this, notice);
		}
	}

	/**
	 * On code 0 the resend countdown starts; on any other code, or a null result, BTN_RETRY is
	 * posted so the user can ask again.
	 */
	private void handleCodeResult(ECode result) {
		if (result != null) {
			switch (result.getRes().getResult()) {
			case 0:
				// 发送成功
				startCountdown();
				ToastUtil.show(this, getString(R.string.msg_code_suc));
				break;

			default:
				sendTimeoutMessage();
				ToastUtil.show(this, result.getMessage());
				break;
			}
		} else {
			sendTimeoutMessage();
			String notice = NetworkUtil.isNetworkAvailable(this) ? getString(R.string.msg_net_timeout)
					: getString(R.string.msg_net_error);

			ToastUtil.show(this, notice);
		}
	}

	/**
	 * Empty and malformed numbers each get their own toast and no request is made.
	 */
	private void requestCode(String phone) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(this, "手机号码不能为空");
		} else if (!StringUtil.isMobileNumber(phone)) {
			ToastUtil.show(this, "手机号码输入错误，请重新输入");
		} else {
			startCodeRequest(phone);
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: login user with a usercode, then
	 * non-empty phone, valid phone, non-empty code and non-empty password; only when all pass is
	 * the bind submitted.
	 */
	private void bindPhone(String phone, String code, String password) {
		User user = App.getInstance().getLoginUser();

		if (user == null || TextUtils.isEmpty(user.getUsercode())) {
			ToastUtil.show(this, "请先登录您的帐号");
			return;
		}

		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(this, "手机号码不能为空");
		} else if (!StringUtil.isMobileNumber(phone)) {
			ToastUtil.show(this, "手机号码输入错误，请重新输入");
		} else if (TextUtils.isEmpty(code)) {
			ToastUtil.show(this, "验证码不能为空");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.show(this, "登录密码不能为空");
		} else {
			submitBind(user.getUsercode(), phone, code, password);
		}
	}

	private void submitBind(final String userCode, final String phone,
			final String code, final String password) {
		// Loading is shown before the request starts; update hides it again on any report from the
		// bind model.
		showLoading();
		bindModel.bind(this, userCode, phone, code, password);
	}

	void setInputsEnabled(boolean enabled) {
		phoneEdit.setEnabled(enabled);
		codeEdit.setEnabled(enabled);
		passwordEdit.setEnabled(enabled);
		phoneClearButton.setEnabled(enabled);
		codeClearButton.setEnabled(enabled);
		passwordClearButton.setEnabled(enabled);
	}

	/**
	 * Enables the code button only when the countdown is finished and labels it with the
	 * bind_code_wait format filled with seconds left and then the total, for example 42 and 60.
	 */
	void updateCountdown(boolean countdownFinished, int secondsLeft,
			int totalSeconds) {
		getCodeButton.setEnabled(countdownFinished);
		String msg = String.format(getString(R.string.bind_code_wait),
				secondsLeft, totalSeconds);
		getCodeButton.setText(msg);
	}

	private void initNavigation() {
		backView = (RelativeLayout) findViewById(R.id.rltBackView);
		backView.setOnClickListener(this);

		View navFunc = findViewById(R.id.btnFunc);
		navFunc.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
	}

	private void startCodeRequest(String tPhone) {
		// BTN_NORMAL is posted before the request starts; the last argument 2 is passed to the
		// model as it stands.
		sendCodeRequestingMessage();
		smsModel.requestCode(this, tPhone, 2);
	}

	void setCodeButtonWaiting(boolean value) {
		getCodeButton.setEnabled(value);
		getCodeButton.setText(R.string.bind_code_get_ing);
	}

	private void initInputs() {

		phoneEdit = (EditText) findViewById(R.id.edtBindPhone);
		phoneEdit.setOnFocusChangeListener(focusListener);
		phoneEdit.addTextChangedListener(new ClearButtonWatcher(phoneEdit,
				R.id.btnDelBindPhone));

		codeEdit = (EditText) findViewById(R.id.edtBindCode);
		codeEdit.setOnFocusChangeListener(focusListener);
		codeEdit.addTextChangedListener(new ClearButtonWatcher(codeEdit,
				R.id.btnDelBindCode));

		passwordEdit = (EditText) findViewById(R.id.edtLoginUpass);
		passwordEdit.setOnFocusChangeListener(focusListener);
		passwordEdit.addTextChangedListener(new ClearButtonWatcher(
				passwordEdit, R.id.btnDelLoginUpass));

		phoneClearButton = (ImageButton) findViewById(R.id.btnDelBindPhone);
		phoneClearButton.setOnClickListener(this);

		codeClearButton = (ImageButton) findViewById(R.id.btnDelBindCode);
		codeClearButton.setOnClickListener(this);

		passwordClearButton = (ImageButton) findViewById(R.id.btnDelLoginUpass);
		passwordClearButton.setOnClickListener(this);

		bindButton = (Button) findViewById(R.id.btnBind);
		bindButton.setOnClickListener(this);

		getCodeButton = (Button) findViewById(R.id.btnGetBindCode);
		getCodeButton.setOnClickListener(this);
	}

	final void setCodeButtonRetry(boolean value) {
		getCodeButton.setEnabled(value);
		getCodeButton.setText(R.string.bind_code_get_retry);
		getCodeButton.setBackgroundResource(R.drawable.selector_btn_regcode_retry);
	}

	private void initModels() {
		// The timer runs 60 × 1000 = 60000 ms with a tick every 1000 ms; it is built once here and
		// started again for each successful code request.
		countdownSeconds = 60;
		countDownTimer = new CodeCountDownTimer(countdownSeconds * 1000, 1000);

		smsModel = new CodeRequest();
		// The activity observes both models; the observers are removed in onDestroy.
		smsModel.addObserver(this);

		bindModel = new BindPhoneModel();
		bindModel.addObserver(this);
	}

	final void setCodeButtonNormal(boolean value) {
		getCodeButton.setEnabled(value);
		getCodeButton.setText(R.string.bind_code_get);
		getCodeButton.setBackgroundResource(R.drawable.selector_btn_regcode);
	}

	private void initUi() {
		titleView.setText(R.string.navi_bind);
		hideLoading();
		sendInitMessage();
	}

	final void setBindButtonBusy() {
		bindButton.setEnabled(false);
		bindButton.setText(R.string.bind_btn_ing);
	}

	final void setBindButtonIdle() {
		bindButton.setEnabled(true);
		bindButton.setText(R.string.bind_btn_n);
	}

	private void showLoading() {
		// Drops any queued HIDE_WAITING first so an earlier hide cannot run after this show;
		// hideLoading does the same in reverse.
		if (handler.hasMessages(Messages.HIDE_WAITING)) {
			handler.removeMessages(Messages.HIDE_WAITING);
		}
		handler.sendEmptyMessage(Messages.SHOW_WAITING);
	}

	private void hideLoading() {
		if (handler.hasMessages(Messages.SHOW_WAITING)) {
			handler.removeMessages(Messages.SHOW_WAITING);
		}
		handler.sendEmptyMessage(Messages.HIDE_WAITING);
	}

	final void hideKeyboard() {
		// A focused view attached to a window is needed, because its window token is what the
		// keyboard is hidden from.
		if (getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			InputMethodManager mIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mIMM.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		}
	}

	private void cancelCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	private void startCountdown() {
		countDownTimer.start();
	}

	private void sendCodeRequestingMessage() {
		handler.sendEmptyMessage(Messages.BTN_NORMAL);
	}

	private void sendTimeoutMessage() {
		handler.sendEmptyMessage(Messages.BTN_RETRY);
	}

	private void sendInitMessage() {
		handler.sendEmptyMessage(Messages.INIT_UI);
	}

	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown runs out BTN_RETRY is posted, the same message used after a
			// failed code request.
			sendTimeoutMessage();
		}

		@Override
		public void onTick(long arg0) {
			// The cast happens before the division, so arg0 = 59000 becomes 59; countdownSeconds
			// is sent along as the total.
			int downTime = (int) arg0 / 1000;
			showCountdown(downTime, countdownSeconds);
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rltBackView:
			onBackPressed();
			break;
		case R.id.btnDelBindPhone:
			phoneEdit.setText("");
			break;
		case R.id.btnDelBindCode:
			codeEdit.setText("");
			break;
		case R.id.btnDelLoginUpass:
			passwordEdit.setText("");
			break;
		case R.id.btnGetBindCode:
			// A code is requested only while the bind button shows its idle label bind_btn_n,
			// which setBindButtonBusy replaces, so no code request starts while a bind is shown as
			// in progress.
			if (bindButton.getText().equals(getString(R.string.bind_btn_n))) {
				requestCode(phoneEdit.getText().toString());
			} else {
				ToastUtil.show(this, "手机号码绑定中···");
			}
			break;
		case R.id.btnBind:
			bindPhone(phoneEdit.getText().toString(), codeEdit.getText()
					.toString(), passwordEdit.getText().toString());
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bindphone);
		initViews();
		initUi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops its ticks and onFinish from posting messages after the screen
		// is gone; both models are cancelled and unobserved so no late report reaches this
		// activity.
		cancelCountdown();
		smsModel.cancel();
		smsModel.deleteObserver(this);

		bindModel.cancel();
		bindModel.deleteObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BindPhoneAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BindPhoneAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only touches not consumed by a child view reach here; each touch-down posts
			// HIDE_KEYBOARD.
			handler.sendEmptyMessage(Messages.HIDE_KEYBOARD);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Shows its clear button while the watched field has text and makes it INVISIBLE, keeping its
	 * layout space, when the field is empty; one instance is attached to each input in initInputs.
	 */
	class ClearButtonWatcher implements TextWatcher {

		private EditText editText;
		private int clearButtonId;

		public ClearButtonWatcher(EditText editText, int clearButtonId) {
			this.editText = editText;
			this.clearButtonId = clearButtonId;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(editText.getText().toString())) {
				findViewById(clearButtonId).setVisibility(View.VISIBLE);
			} else {
				findViewById(clearButtonId).setVisibility(View.INVISIBLE);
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
	};

	@Override
	public void update(Observable observable, Object data) {
		// Any report from the bind model ends loading; state 1 carries a result, -2 and -1 show
		// network-error and timeout toasts, and other states only hide loading.
		if (observable instanceof BindPhoneModel) {
			hideLoading();
			switch (bindModel.getState()) {
			case 1:
				handleBindResult(bindModel.getResult());
				break;
			case -2:
				ToastUtil.show(this, R.string.msg_net_error);
				break;
			case -1:
				ToastUtil.show(this, R.string.msg_net_timeout);
				break;
			default:
				break;
			}
		} else if (observable instanceof CodeRequest) {
			// States -2 and -1 of the code model both post BTN_RETRY with a failure toast; state 1
			// goes to handleCodeResult, and other states are ignored.
			switch (smsModel.getState()) {
			case -2:
			case -1:
				sendTimeoutMessage();
				ToastUtil.show(this, getString(R.string.msg_code_failed));
				break;

			case 1:
				handleCodeResult(smsModel.getResult());
				break;

			}
		}
	}
}
