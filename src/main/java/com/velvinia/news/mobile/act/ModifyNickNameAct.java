/*
 * Lets the logged-in user change their nickname. Input is checked locally and then sent through
 * NicknameModifier, which reports back through the Observer update method. The busy and idle UI is
 * switched only by posting handler messages 1 and 0. showLoading and hideLoading each drop the
 * other's pending message, so the most recent request wins. On success the stored user takes the
 * new nickname, is saved with DeviceUtil, and the activity finishes with RESULT_OK. onDestroy
 * cancels the request and unregisters the observer.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.velvinia.news.mobile.dao.EModifyNickname;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.request.NicknameModifier;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

public class ModifyNickNameAct extends Activity implements View.OnClickListener,
		Observer {
	private RelativeLayout navBackView;
	private TextView navTitle;
	EditText nickNameEdit;
	ImageButton delButton;
	private Button modifyButton;

	private NicknameModifier modifyRequest;

	/**
	 * The same clear button is also toggled by ClearButtonWatcher, so whichever event comes last
	 * decides its visibility.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.edtNickName:
				if (hasFocus) {
					findViewById(R.id.btnDelNickName).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.btnDelNickName).setVisibility(View.INVISIBLE);
				}
				break;
			}
		}

	};

	/**
	 * After each edit the clear button is shown when the field holds text and hidden when it is
	 * empty. The button is found by id through the activity each time.
	 */
	class ClearButtonWatcher implements TextWatcher {

		private EditText editText;
		private int buttonId;

		public ClearButtonWatcher(EditText editText, int buttonId) {
			this.editText = editText;
			this.buttonId = buttonId;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(!TextUtils.isEmpty(editText.getText().toString())){
				findViewById(buttonId).setVisibility(View.VISIBLE);
			}else{
				findViewById(buttonId).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * handler机制消息处理类
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by onTouchEvent; it only hides the keyboard and leaves the button and input
			// state alone.
			case -1:
				hideKeyboard();
				break;
			case 0: // 关闭progress
				hideKeyboard();
				setIdleState();
				setInputEnabled(true);
				break;
			case 1: // 修改
				hideKeyboard();
				setModifyingState();
				setInputEnabled(false);
				break;
			}

		}
	};

	private void initViews() {
		// 导航栏
		initNavigation();

		// 输入框
		initInput();

		// 接口请求
		initRequest();
	}

	private void handleModifyResult(EModifyNickname res) {
		if (res != null) {
			// Result code 0 means success; any other code shows the message returned with the
			// response. A null response shows the timeout text when a network is connected and the
			// network error text otherwise.
			switch (res.getRes().getResult()) {
			case 0:
				ToastUtil.show(this,
						getString(R.string.msg_modifynickname_suc));
				User usr = App.getInstance().getLoginUser();
				// The new nickname is read from the field when the response arrives. Input was
				// disabled while the request ran, so it still holds the submitted value.
				usr.setNickName(nickNameEdit.getText().toString());
				App.getInstance().setUser(usr);
				DeviceUtil.saveUser(this, usr);
				// 返回
				setResult(RESULT_OK);
				finish();
				break;
			default:
				ToastUtil.show(this, res.getMessage());
				break;
			}
		} else {
			ToastUtil.show(
					this,
					NetworkUtil.isConnected(this) ? getString(R.string.msg_net_timeout) : getString(R.string.msg_net_error));
		}
	}

	/**
	 * 修改昵称
	 */
	private void submitNickName(String nickName) {
		User usr = App.getInstance().getLoginUser();
		if (usr == null || TextUtils.isEmpty(usr.getUsercode())) {
			ToastUtil.show(this, "请先登录您的帐号");
			return;
		}
		if (TextUtils.isEmpty(nickName)) {
			ToastUtil.show(this, "用户昵称不能为空");
			return;
		}
		// Length is counted in bytes of the platform default charset, UTF-8 on Android. Two CJK
		// characters give 6 bytes and pass, "abc" gives 3 and fails, and six CJK characters give
		// 18 and fail.
		if (nickName.getBytes().length < 6 || nickName.getBytes().length > 15) {
			ToastUtil.show(this, "用户昵称长度6-15位字符");
			return;
		}
		
		if(!StringUtil.isValidNickName(nickName)){
			ToastUtil.show(this, "用户昵称格式不正确");
			return;
		}
		
		// An unchanged nickname returns without a toast or request.
		if (nickName.equals(usr.getNickName())) {
			return;
		}
		requestModify(usr.getUsercode(), nickName);
	}

	/**
	 * 请求接口 - 修改昵称
	 */
	private void requestModify(String usercode, String nickName) {
		// The busy state is posted before the request starts, so the button and input are disabled
		// when the handler next runs.
		showLoading();
		modifyRequest.modifyNickName(this, usercode, nickName);
	}

	private void setInputEnabled(boolean enabled) {
		nickNameEdit.setEnabled(enabled);
		delButton.setEnabled(enabled);
	}

	/**
	 * 导航栏
	 */
	private void initNavigation() {
		navBackView = (RelativeLayout) findViewById(R.id.rltBackView);
		navBackView.setOnClickListener(this);
		// 导航右侧按钮
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		// 导航标题
		navTitle = (TextView) findViewById(R.id.tvwNaviTitle);
	}

	/**
	 * 输入框
	 */
	private void initInput() {
		nickNameEdit = (EditText) findViewById(R.id.edtNickName);
		nickNameEdit.setOnFocusChangeListener(focusListener);
		nickNameEdit.addTextChangedListener(new ClearButtonWatcher(nickNameEdit,R.id.btnDelNickName));
		delButton = (ImageButton) findViewById(R.id.btnDelNickName);
		delButton.setOnClickListener(this);
		modifyButton = (Button) findViewById(R.id.btnModify);
		modifyButton.setOnClickListener(this);
	}

	/**
	 * 接口请求 - 修改昵称
	 */
	private void initRequest() {
		modifyRequest = new NicknameModifier();
		modifyRequest.addObserver(this);
	}

	/**
	 * 显示当前的昵称
	 */
	private void showCurrentNickName() {
		navTitle.setText(R.string.navi_nickname);
		// Starts the screen in the idle state with input enabled.
		hideLoading();
		String nickName = "";
		User usr = App.getInstance().getLoginUser();
		if (usr != null) {
			nickName = usr.getNickName();
		}
		// The hint shows the current nickname through the format string, or an empty name when
		// there is no logged-in user or no nickname.
		nickNameEdit.setHint(String.format(
				getString(R.string.modify_nickname_format),
				StringUtil.isEmpty((CharSequence) nickName) ? "" : nickName));
	}

	/**
	 * 修改中的UI状态
	 */
	final void setModifyingState() {
		modifyButton.setEnabled(false);
		modifyButton.setText(R.string.modify_btn_ing);
		
	}

	/**
	 * 闲置的UI状态
	 */
	final void setIdleState() {
		modifyButton.setEnabled(true);
		modifyButton.setText(R.string.modify_btn_n);
		
		
	}

	/**
	 * 显示加载UI状态
	 */
	private void showLoading() {
		// Dropping a queued idle message keeps it from overriding the busy state that is about to
		// be posted.
		if (handler.hasMessages(0)) { // 移除关闭加载UI的消息
			handler.removeMessages(0);
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * 隐藏加载UI状态
	 */
	private void hideLoading() {
		if (handler.hasMessages(1)) { // 移除设置加载UI状态的消息
			handler.removeMessages(1);
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * 隐藏键盘
	 */
	final void hideKeyboard() {
		// getCurrentFocus is null when no view has focus; in that case there is no window token to
		// hide the keyboard from.
		if (getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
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
		case R.id.btnDelNickName:
			nickNameEdit.setText("");
			break;
		case R.id.btnModify:
			submitNickName(nickNameEdit.getText().toString());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_modify_nickname);

		initViews();

		showCurrentNickName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// deleteObserver stops this activity from receiving update calls after it is destroyed.
		modifyRequest.cancel();
		modifyRequest.deleteObserver(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ModifyNickNameAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ModifyNickNameAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach here, so tapping empty space hides the
		// keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			handler.sendEmptyMessage(-1);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void update(Observable observable, Object data) {
		// The loading state is cleared before the switch, so any state restores the idle UI. State
		// -2 shows a network error, -1 shows a timeout and 1 handles the server result; other
		// states show nothing.
		if (observable instanceof NicknameModifier) {
			hideLoading();
			switch (modifyRequest.getState()) {
			case -2:
				ToastUtil.showRes(this, R.string.msg_net_error);
				break;
			case -1:
				ToastUtil.showRes(this, R.string.msg_net_timeout);
				break;
			case 1:
				handleModifyResult(modifyRequest.getResult());
				break;
			}
		}
	}

}
