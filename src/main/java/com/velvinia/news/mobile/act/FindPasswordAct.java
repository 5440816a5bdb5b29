/*
 * Resets a password in two steps: the user first requests a verification code for a phone number,
 * then submits the code with a new password. FindCodeTask and FindPasswordTask carry the two
 * requests, and update tells their notifications apart by type. Button and field states change
 * only through numbered messages posted to one Handler: 0/1 set the modify button idle or busy,
 * 99/100/101 set the code button states, 102 is a countdown tick, and -1 hides the keyboard. After
 * a code is sent, a 60 second timer counts down on the code button and then turns it into a retry
 * button.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.EFindPSW;
import com.velvinia.news.mobile.dao.EFindPSWCode;
import com.velvinia.news.mobile.loader.FindCodeTask;
import com.velvinia.news.mobile.loader.FindPasswordTask;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

/**
 * 找回密码
 * 
 */
public class FindPasswordAct extends Activity implements OnClickListener,
		Observer {
	private RelativeLayout backLayout;
	private TextView titleView;

	EditText phoneInput;
	EditText codeInput;
	EditText passwordInput;
	ImageButton clearPhoneButton;
	ImageButton clearCodeButton;
	ImageButton clearPasswordButton;
	private Button getCodeButton;
	private Button modifyButton;

	/**
	 * An inner class, so its callbacks can reach the activity's helpers. Each tick and the finish
	 * post to the handler instead of touching views directly.
	 */
	class CodeCountdownTimer extends CountDownTimer {

		public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resetCodeButton();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The cast binds before the division, so a tick with 59,400 ms left gives 59, and
			// countdownSeconds supplies the total of 60.
			sendCountdownUpdate((int) millisUntilFinished / 1000,
					countdownSeconds);
		}
	}

	/**
	 * Set to 60 in initTasks. It serves both as the timer length in seconds and as the total shown
	 * in the countdown label.
	 */
	private int countdownSeconds;
	private CodeCountdownTimer codeTimer;

	private com.velvinia.news.mobile.loader.FindCodeTask codeTask;
	private com.velvinia.news.mobile.loader.FindPasswordTask passwordTask;

	/**
	 * Shows the clear button for its field when the text is non-empty and hides it otherwise.
	 * INVISIBLE keeps the button's layout space, so the field does not resize. The button is
	 * looked up by id on every change.
	 */
	class DeleteButtonWatcher implements TextWatcher {

		private EditText editText;
		private int buttonId;

		public DeleteButtonWatcher(EditText edit, int id) {
			editText = edit;
			buttonId = id;
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = editText.getText().toString();
			if (!TextUtils.isEmpty(str)) {
				findViewById(buttonId).setVisibility(View.VISIBLE);
			} else {
				findViewById(buttonId).setVisibility(View.INVISIBLE);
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

	/**
	 * Only the phone field reacts: gaining focus hides its clear button even if it holds text,
	 * until the next text change shows it again. Other fields and focus losses do nothing.
	 */
	private OnFocusChangeListener focusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (v.getId() == R.id.edtUphone) {
					findViewById(R.id.btnDelUphone).setVisibility(
							View.INVISIBLE);
					return;
				}
			}
		}
	};
	private void initViews() {

		// initNavBar
		initNavBar();

		// initInputs
		initInputs();

		initTasks();

	}

	/**
	 * Packs the remaining and total seconds into arg1 and arg2 under code 102. Message.obtain
	 * reuses a pooled message instead of allocating one per tick.
	 */
	private void sendCountdownUpdate(int rest, int seconds) {
		Message msg = Message.obtain();
		msg.arg1 = rest;
		msg.arg2 = seconds;
		msg.what = 102;
		handler.sendMessage(msg);
	}

	/**
	 * Code 0 shows success, sets RESULT_OK for the caller and closes the screen. Any other code
	 * shows the server message and leaves the form open. A null result falls back to a
	 * connectivity-based timeout or network-error toast.
	 */
	private void handlePasswordResult(EFindPSW user) {
		if (user != null) {
			switch (user.getRes().getResult()) {
			case 0:
				ToastUtil.show(this, getString(R.string.msg_findpass_suc));
				setResult(RESULT_OK);

				finish();
				break;
			default:
				ToastUtil.show(this, user.getMessage());
				break;
			}
		} else {
			if (NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.show(this, getString(R.string.msg_net_timeout));
			} else {
				ToastUtil.show(this, getString(R.string.msg_net_error));
			}
		}
	}

	/**
	 * Codes 0 and 1 toggle the modify button and all input fields together. 101 disables the code
	 * button while the request is in flight, 99 and 100 enable it, and 102 keeps it disabled while
	 * it shows the countdown.
	 */
	private Handler handler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 1 显示loading，0 隐藏loading
			case 0:
				setModifyIdle();
				setFieldsEnabled(true);
				break;
			case 1:
				setModifyBusy();
				setFieldsEnabled(false);
				break;
			case 99:
				setGetCodeButtonIdle(true);
				break;
			case 100:
				setGetCodeButtonRetry(true);
				break;
			case 101:
				setGetCodeButtonBusy(false);
				break;
			case 102:
				showCountdown(false, msg.arg1, msg.arg2);
				break;
			case -1:
				hideKeyboard();
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// here because it is not overridden.
			return false;
		}
	});

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

	}

	/**
	 * super.onBackPressed finishes the activity first. The keyboard is hidden afterwards, when the
	 * queued -1 message is handled.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		handler.sendEmptyMessage(-1);
	}

	/**
	 * Code 0 starts the countdown. A failure code or a null result turns the button into a retry
	 * button, and the toast shows either the server message or a connectivity message.
	 */
	private void handleCodeResult(EFindPSWCode user) {
		if (user != null) {
			switch (user.getRes().getResult()) {
			case 0:
				startCodeTimer();
				ToastUtil.show(this, getString(R.string.msg_code_suc));
				break;
			default:
				resetCodeButton();
				ToastUtil.show(this, user.getMessage());
				break;
			}
		} else {
			resetCodeButton();
			if (NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.show(this, getString(R.string.msg_net_timeout));
			} else {
				ToastUtil.show(this, getString(R.string.msg_net_error));
			}
		}
	}

	final void setGetCodeButtonRetry(boolean enabled) {
		getCodeButton.setEnabled(enabled);
		getCodeButton.setText(R.string.regist_code_get_retry);
		getCodeButton.setBackgroundResource(R.drawable.selector_btn_regcode_retry);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnModifyPassword:
				submitPassword(phoneInput.getText().toString(), codeInput
						.getText().toString(), passwordInput.getText()
						.toString());
				break;
		case R.id.btnGetFindCode:
			// A code can be requested only while the modify button shows its idle label.
			// setModifyBusy changes that text during a reset, so the label also serves as the
			// in-progress flag.
			if (modifyButton.getText().equals
						(getString(R.string.modify_password_btn_n))) {
					requestCode(phoneInput.getText().toString());
			}else{
				ToastUtil.show(FindPasswordAct.this,
						"密码修改中···");
			}
			break;
		case R.id.btnDelUphone:
			phoneInput.setText("");
			break;
		case R.id.btnDelFindCode:
			codeInput.setText("");
			break;
		case R.id.btnDelUpass:
			passwordInput.setText("");
			break;
		// There is no break here, so this case falls into default, which only breaks.
		case R.id.rltBackView:
			onBackPressed();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_password_find);

		initViews();
		setupPage();
	}

	/**
	 * The timer runs for 60 × 1000 = 60,000 ms and ticks once per 1000 ms. Both tasks get this
	 * activity as observer before any click can start them.
	 */
	private void initTasks() {
		countdownSeconds = 60;
		codeTimer = new CodeCountdownTimer(countdownSeconds * 1000, 1000);

		codeTask = new FindCodeTask();
		codeTask.addObserver(this);
		passwordTask = new FindPasswordTask();
		passwordTask.addObserver(this);

	}

	/**
	 * Both the focused view and its window token are checked before the keyboard is hidden, so
	 * nothing happens when nothing has focus.
	 */
	final void hideKeyboard() {
		if (getCurrentFocus() != null)
			if (getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			}
	}

	/**
	 * An empty number and a number that fails StringUtil.isPhoneNumber get different toasts. Only
	 * a number that passes both checks reaches sendCode.
	 */
	private void requestCode(String phone) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(this, "手机号码不能为空");
		} else if (!StringUtil.isPhoneNumber(phone)) {
			ToastUtil.show(this, "手机号码输入错误，请重新输入");
		} else {
			sendCode(phone);
		}
	}

	/**
	 * The checks run in order, and the first one that fails shows its toast and stops. Length is
	 * counted in bytes of the default charset, not characters: "abc12" has 5 bytes and fails,
	 * while "abc123" passes this step, and a non-ASCII character can count for more than one byte.
	 * The last three checks share one message.
	 */
	private void submitPassword(String phone, String code, String password) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(this, "手机号码不能为空");
		} else if (!StringUtil.isPhoneNumber(phone)) {
			ToastUtil.show(this, "手机号码输入错误，请重新输入");
		} else if (TextUtils.isEmpty(code)) {
			ToastUtil.show(this, "验证码不能为空");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.show(this, "密码不能为空");
		}else if (password.getBytes().length<6||password.getBytes().length>20) {
			ToastUtil.show(this, "至少包含字母和数字，6-20位，区分大小写");
		} else if (!StringUtil.checkPasswordFormat(password)) {
			ToastUtil.show(this, "至少包含字母和数字，6-20位，区分大小写");
		} else if (!StringUtil.checkPasswordChars(password)) {
			ToastUtil.show(this, "至少包含字母和数字，6-20位，区分大小写");
		}else {
			resetPassword(phone, code, password);
		}
	}

	private void resetPassword(String phone, String code, String password) {
		startPasswordLoading();
		passwordTask.request(this, phone, code, password);
	}

	private void sendCode(String phone) {
		showCodeRequesting();
		codeTask.request(this, phone);
	}

	private void setFieldsEnabled(boolean enabled) {
		phoneInput.setEnabled(enabled);
		codeInput.setEnabled(enabled);
		passwordInput.setEnabled(enabled);
		clearPhoneButton.setEnabled(enabled);
		clearCodeButton.setEnabled(enabled);
		clearPasswordButton.setEnabled(enabled);

	}

	final void setGetCodeButtonBusy(boolean enabled) {
		getCodeButton.setEnabled(enabled);
		getCodeButton.setText(R.string.regist_code_get_ing);
	}

	final void setGetCodeButtonIdle(boolean enabled) {
		getCodeButton.setEnabled(enabled);
		getCodeButton.setText(R.string.regist_code_get);
		getCodeButton.setBackgroundResource(R.drawable.selector_btn_regcode);
	}

	final void setModifyBusy() {
		modifyButton.setEnabled(false);
		modifyButton.setText(R.string.modify_password_btn_ing);
	}

	final void setModifyIdle() {
		modifyButton.setEnabled(true);
		modifyButton.setText(R.string.modify_password_btn_n);
	}

	/**
	 * Any queued idle message (0) is removed before busy (1) is posted, so a late 0 cannot
	 * re-enable the form during a reset. stopPasswordLoading mirrors this for 1.
	 */
	private void startPasswordLoading() {
		if (handler.hasMessages(0))
			handler.removeMessages(0);
		handler.sendEmptyMessage(1);
	}

	private void stopPasswordLoading() {
		if (handler.hasMessages(1))
			handler.removeMessages(1);
		handler.sendEmptyMessage(0);
	}

	/**
	 * The format string receives rest first and total second, for example 59 and 60.
	 */
	private void showCountdown(boolean enabled, int rest, int total) {
		getCodeButton.setEnabled(enabled);
		getCodeButton.setText(String.format(getString(R.string.regist_code_wait), rest, total));
	}

	/**
	 * The password branch always stops the loading state first, whatever the task state is. In the
	 * code branch, a timeout and a network error both reset the button and show the same failure
	 * toast. Other states leave the code button as it was.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof FindPasswordTask) {
			stopPasswordLoading();
			switch (passwordTask.getState()) {
			case 1: // finished
				EFindPSW passwordResult = passwordTask.getResult();
				handlePasswordResult(passwordResult);
				break;
			case -1: // timeout
				ToastUtil.show(this, R.string.msg_net_timeout);
				break;
			case -2: // network error
				ToastUtil.show(this, R.string.msg_net_error);
				break;
			default:
				break;
			}
		} else if (observable instanceof FindCodeTask) {
			switch (codeTask.getState()) {
			case 1: // finished
				EFindPSWCode codeResult = codeTask.getResult();
				handleCodeResult(codeResult);
				break;
			case -1: // timeout
				resetCodeButton();
				ToastUtil.show(this, getString(R.string.msg_code_failed));
				break;
			case -2: // network error
				resetCodeButton();
				ToastUtil.show(this, getString(R.string.msg_code_failed));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * stopPasswordLoading posts 0, which gives the modify button its idle label. The code-request
	 * click checks that label, so without this call no code could be requested. titleView must
	 * already be assigned by initViews.
	 */
	private void setupPage() {
		titleView.setText(R.string.navi_password_find);
		stopPasswordLoading();
		showInitialTitle();
	}

	private void initNavBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rltBackView);
		backLayout.setOnClickListener(this);
		(findViewById(R.id.btnFunc)).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
	}

	private void initInputs() {
		phoneInput = (EditText) findViewById(R.id.edtUphone);
		phoneInput.setOnFocusChangeListener(focusListener);
		phoneInput.addTextChangedListener(new DeleteButtonWatcher(phoneInput,
				R.id.btnDelUphone));
		codeInput = (EditText) findViewById(R.id.edtFindCode);
		codeInput.setOnFocusChangeListener(focusListener);
		codeInput.addTextChangedListener(new DeleteButtonWatcher(codeInput,
				R.id.btnDelFindCode));
		passwordInput = (EditText) findViewById(R.id.edtUpass);
		passwordInput.setOnFocusChangeListener(focusListener);
		passwordInput.addTextChangedListener(new DeleteButtonWatcher(passwordInput,
				R.id.btnDelUpass));
		clearPhoneButton = (ImageButton) findViewById(R.id.btnDelUphone);
		clearPhoneButton.setOnClickListener(this);
		clearCodeButton = (ImageButton) findViewById(R.id.btnDelFindCode);
		clearCodeButton.setOnClickListener(this);
		clearPasswordButton = (ImageButton) findViewById(R.id.btnDelUpass);
		clearPasswordButton.setOnClickListener(this);
		modifyButton = (Button) findViewById(R.id.btnModifyPassword);
		modifyButton.setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.btnGetFindCode);
		getCodeButton.setOnClickListener(this);
	}

	/**
	 * Cancelling the timer stops ticks from posting to a destroyed screen. Each task is cancelled
	 * before its observer is removed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		cancelCodeTimer();
		codeTask.cancel();
		codeTask.deleteObserver(this);
		passwordTask.cancel();
		passwordTask.deleteObserver(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面结束统计
		MobclickAgent.onPageEnd("FindPasswordAct");
		// 基础统计，页面时长
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面开始统计
		MobclickAgent.onPageStart("FindPasswordAct");
		// 基础统计，页面时长
		MobclickAgent.onResume(this);

	}

	/**
	 * Only touches that no child view consumes reach here. A press on empty space hides the
	 * keyboard through the handler.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			handler.sendEmptyMessage(-1);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Every activity started from here uses the left-push transition.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void cancelCodeTimer() {
		if (codeTimer != null)
			codeTimer.cancel();
	}

	private void startCodeTimer() {
		codeTimer.start();
	}

	private void showCodeRequesting() {
		handler.sendEmptyMessage(101);
	}

	private void resetCodeButton() {
		handler.sendEmptyMessage(100);
	}

	private void showInitialTitle() {
		handler.sendEmptyMessage(99);
	}
}
