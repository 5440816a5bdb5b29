/*
 * Runs the screen that moves the account to a new phone number. The user requests an SMS code with
 * a CodeRequest model and then submits a BindPhoneModel request. Both models report through the
 * java.util Observer callback update(), which tells them apart by type. UI changes go through
 * numbered messages posted to a handler. A 60-second CountDownTimer sends the remaining seconds
 * after each successful code request. A successful bind stores the new number on the logged-in
 * user and closes the screen with RESULT_OK.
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

public class ModifyPhoneAct extends Activity implements View.OnClickListener, Observer {

    /**
     * Shows the clear button with id viewId while its field has text, and hides it with INVISIBLE
     * once the field is empty.
     */
    class PhoneClearWatcher implements TextWatcher {
        private EditText editText;
        private int viewId;

        public PhoneClearWatcher(EditText editText, int viewId) {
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
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
    }

    // 标题栏
    private RelativeLayout backView;
    private TextView titleView;
    EditText phoneEdit;
    EditText newPhoneEdit;
    EditText codeEdit;
    EditText passEdit;
    ImageButton delPhoneButton;
    ImageButton delNewPhoneButton;
    ImageButton delCodeButton;
    ImageButton delPassButton;
    private Button bindButton;
    private Button getCodeButton;
    /**
     * One listener, built with this activity, is shared by all four input fields.
     */
    private View.OnFocusChangeListener focusListener = new PhoneFocusListener(this);
    /**
     * Set to 60 in initModels. It sets the timer length and is passed to the button label as the
     * total.
     */
    private int countDownSeconds;
    private CodeCountDownTimer countDownTimer;

    private CodeRequest phoneCodeModel;
    private BindPhoneModel bindModel;

    /**
     * Receives the numbered messages posted by the loading, code-status and countdown helpers and
     * by onTouchEvent.
     */
    private Handler handler = new PhoneHandler(this);
    
    private void initViews() {
        // 初始化标题栏
        initTitleBar();
        // 初始化输入框
        initInputs();
        // 初始化
        initModels();
    }
    
    
    /**
     * Toggles all four fields and their clear buttons together. The bind and get-code buttons are
     * not included.
     */
    void setInputsEnabled(boolean enabled) {
        phoneEdit.setEnabled(enabled);
        newPhoneEdit.setEnabled(enabled);
        codeEdit.setEnabled(enabled);
        passEdit.setEnabled(enabled);
        delPhoneButton.setEnabled(enabled);
        delCodeButton.setEnabled(enabled);
        delNewPhoneButton.setEnabled(enabled);
        delPassButton.setEnabled(enabled);
    }
    
    
    /**
     * Fills the bind_code_wait format with the remaining and total seconds, for example 42 and 60.
     */
    final void updateGetCodeText(boolean enabled, int remainTime, int countDownTime) {
        getCodeButton.setEnabled(enabled);
        getCodeButton.setText(String.format(getString(R.string.bind_code_wait), remainTime,
                countDownTime));
    }
    
    private void initTitleBar() {
        backView = (RelativeLayout) findViewById(R.id.rltBackView);
        backView.setOnClickListener(this);
        findViewById(R.id.btnFunc).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tvwNaviTitle);
    }
    
    private void initInputs() {
        // 手机号
        phoneEdit = (EditText) findViewById(R.id.edtBindPhone);
        phoneEdit.setOnFocusChangeListener(focusListener);
        phoneEdit.addTextChangedListener(new PhoneClearWatcher(phoneEdit, R.id.btnDelBindPhone));
        newPhoneEdit = (EditText) findViewById(R.id.edtBindNewPhone);
        newPhoneEdit.setOnFocusChangeListener(focusListener);
        newPhoneEdit.addTextChangedListener(new PhoneClearWatcher(newPhoneEdit,
                R.id.btnDelBindNewPhone));
        // 验证码
        codeEdit = (EditText) findViewById(R.id.edtBindCode);
        codeEdit.setOnFocusChangeListener(focusListener);
        codeEdit.addTextChangedListener(new PhoneClearWatcher(codeEdit, R.id.btnDelBindCode));
        // 密码
        passEdit = (EditText) findViewById(R.id.edtLoginUpass);
        passEdit.setOnFocusChangeListener(focusListener);
        passEdit.addTextChangedListener(new PhoneClearWatcher(passEdit, R.id.btnDelLoginUpass));
        // 清除按钮
        delPhoneButton = (ImageButton) findViewById(R.id.btnDelBindPhone);
        delPhoneButton.setOnClickListener(this);
        delNewPhoneButton = (ImageButton) findViewById(R.id.btnDelBindNewPhone);
        delNewPhoneButton.setOnClickListener(this);
        delCodeButton = (ImageButton) findViewById(R.id.btnDelBindCode);
        delCodeButton.setOnClickListener(this);
        delPassButton = (ImageButton) findViewById(R.id.btnDelLoginUpass);
        delPassButton.setOnClickListener(this);
        // 绑定
        bindButton = (Button) findViewById(R.id.btnBind);
        bindButton.setOnClickListener(this);
        // 获取验证码
        getCodeButton = (Button) findViewById(R.id.btnGetBindCode);
        getCodeButton.setOnClickListener(this);
    }
    
    /**
     * countDownSeconds must be set before the timer is built. That gives 60 * 1000 = 60000 ms in
     * total with a tick every 1000 ms. Both models register this activity as their observer.
     */
    private void initModels() {
        // 验证码倒计时时间
        countDownSeconds = 60;
        countDownTimer = new CodeCountDownTimer(countDownSeconds * 1000, 1000);
        phoneCodeModel = new CodeRequest();
        phoneCodeModel.addObserver(this);
        bindModel = new BindPhoneModel();
        bindModel.addObserver(this);
    }
    
    
    private void setupTitle() {
        titleView.setText(R.string.navi_bind_modify);
        hideLoadingDialog();
        // Posts message 99 at startup, along with the hide-loading message.
        showCodeSent();
    }
    
    
    final void showBindLoading() {
        bindButton.setEnabled(false);
        bindButton.setText(R.string.bind_btn_ing);
    }
    
    final void hideBindLoading() {
        bindButton.setEnabled(true);
        bindButton.setText(R.string.bind_btn_n);
    }
    
    private void showLoadingDialog() {
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        handler.sendEmptyMessage(1);
    }
    
    private void hideLoadingDialog() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessage(0);
    }
    
    final void hideKeyboard() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
    
    /**
     * Turns each tick into whole seconds left and forwards them through the handler. When the time
     * runs out, it posts the same message 100 that a failed code request posts.
     */
    class CodeCountDownTimer extends CountDownTimer {
        
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onFinish() {
            showCodeError();
        }
        
        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, and the result is still whole seconds. For
            // example, 42300 ms left gives 42, and a first tick near 60000 ms gives 60 or 59.
            updateCountdown((int) millisUntilFinished / 1000, countDownSeconds);
        }
    }
    
    /**
     * Message 102 carries the remaining seconds in arg1 and the total in arg2, so the handler gets
     * both values for the label.
     */
    private void updateCountdown(int remainTime, int countDownTime) {
        Message msg = Message.obtain();
        msg.arg1 = remainTime;
        msg.arg2 = countDownTime;
        msg.what = 102;
        handler.sendMessage(msg);
    }
    
    private void cancelCountdown() {
        // The null check covers the case where initModels never created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    
    private void startCountdown() {
        // Called only after a code request succeeds with result 0. CountDownTimer.start() runs the
        // full 60 seconds again each time.
        countDownTimer.start();
    }
    
    private void showCodeFailed() {
        handler.sendEmptyMessage(101);
    }
    
    private void showCodeError() {
        handler.sendEmptyMessage(100);
    }
    
    private void showCodeSent() {
        handler.sendEmptyMessage(99);
    }
    
    /**
     * Sets the same enabled flag as setGetCodeNormal but uses the retry label and background.
     */
    final void setGetCodeRetry(boolean enabled) {
        getCodeButton.setEnabled(enabled);
        getCodeButton.setText(R.string.bind_code_get_retry);
        getCodeButton.setBackgroundResource(R.drawable.selector_btn_regcode_retry);
    }
    
    final void setGetCodeNormal(boolean enabled) {
        getCodeButton.setEnabled(enabled);
        getCodeButton.setText(R.string.bind_code_get);
        getCodeButton.setBackgroundResource(R.drawable.selector_btn_regcode);
    }
    
    /**
     * Result 0 starts the countdown. Any other code posts message 100 and shows the message
     * returned in the response. A null ret also posts 100, and its toast says timeout if the
     * network is up and network error if not.
     */
    private void handleCodeResult(ECode ret) {
        if (ret != null) {
            switch (ret.getRes().getResult()) {
                case 0:
                    startCountdown();
                    ToastUtil.show(this, getString(R.string.msg_code_suc));
                    break;
                default:
                    showCodeError();
                    ToastUtil.show(ModifyPhoneAct.this, ret.getMessage());
                    break;
            }
        } else {
            showCodeError();
            ToastUtil.show(ModifyPhoneAct.this,
                        NetworkUtil.isNetworkAvailable(ModifyPhoneAct.this) ?
                                getString(R.string.msg_net_timeout)
                                : getString(R.string.msg_net_error));
        }
    }
    
    /**
     * The number must be non-empty, pass StringUtil.isMobile and differ from the mobile stored on
     * the logged-in user. Only then is a code requested.
     */
    private void checkPhoneAndGetCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "手机号码不能为空");
        } else if (!StringUtil.isMobile(phone)) {
            ToastUtil.show(this, "手机号码输入错误，请重新输入");
        } else {
            if (phone.equals(App.getInstance().getLoginUser().getMobile())) {
                ToastUtil.show(this, "新手机号码不能与原号码相同");
            } else {
                requestPhoneCode(phone);
            }
        }
    }
    
    
    private void requestPhoneCode(String phone) {
        // Posts message 101 before the code request is sent.
        showCodeFailed();
        // 获取验证码
        phoneCodeModel.requestCode(this, phone, 2);
    }
    
    /**
     * Sets the enabled state and the bind_code_get_ing label.
     */
    void setGetCodeEnabled(boolean enabled) {
        getCodeButton.setEnabled(enabled);
        getCodeButton.setText(R.string.bind_code_get_ing);
    }
    
    /**
     * Result 0 stores the text of the new-number field on the in-memory and saved user, then
     * returns RESULT_OK. Any other code shows the returned message. A null ret shows timeout or
     * network error, depending on network availability.
     */
    private void handleBindResult(EBindPhone ret) {
        if (ret != null) {
            switch (ret.getRes().getResult()) {
                case 0:
                    ToastUtil.show(ModifyPhoneAct.this, getString(R.string.msg_bindphone_suc));
                    // 更新用户信息
                    User user = App.getInstance().getLoginUser();
                    user.setMobile(newPhoneEdit.getText().toString());
                    App.getInstance().setUser(user);
                    DeviceUtil.saveUser(this, user);
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    ToastUtil.show(ModifyPhoneAct.this, ret.getMessage());
                    break;
            }
        } else {
            ToastUtil.show(this,
                    NetworkUtil.isNetworkAvailable(ModifyPhoneAct.this) ? getString(R.string.msg_net_timeout)
                            : getString(R.string.msg_net_error));
        }
    }
    
    /**
     * Requires a logged-in user with a non-empty usercode. The checks cover the new number's
     * presence and format, then the code, then the password, in that order. The first failure
     * toasts and returns. The first phone field is passed on without being checked.
     */
    private void validateAndBind(String phone, String newPhone, String code, String pass) {
        User user = App.getInstance().getLoginUser();
        if (user != null && !TextUtils.isEmpty(user.getUsercode())) {
            // 新手机号
            if (TextUtils.isEmpty(newPhone)) {
                ToastUtil.show(this, "手机号码不能为空");
                return;
            }
            if (!StringUtil.isMobile(newPhone)) {
                ToastUtil.show(this, "手机号码输入错误，请重新输入");
                return;
            }
            // 验证码
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(this, "验证码不能为空");
                return;
            }
            // 登录密码
            if (TextUtils.isEmpty(pass)) {
                ToastUtil.show(this, "登录密码不能为空");
                return;
            }
            // The usercode fills requestBind's userName parameter.
            requestBind(user.getUsercode(), phone, newPhone, code, pass);
        } else {
            ToastUtil.show(this, "请先登录您的帐号");
        }
    }
    
    
    private void requestBind(String userName, String phone, String newPhone, String code,
            String pass) {
        showLoadingDialog();
        // The model receives the new number, code, password and usercode. The phone argument is
        // not forwarded.
        bindModel.bindPhone(this, newPhone, code, pass, userName);
    }
    
    
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View v) {
        // One listener serves the back row, the bind button, the get-code button and the four
        // clear buttons.
        switch (v.getId()) {
        // 标题栏返回
        case R.id.rltBackView:
            onBackPressed();
            break;
        case R.id.btnBind:
            validateAndBind(phoneEdit.getText().toString(), newPhoneEdit.getText().toString(),
                    codeEdit.getText().toString(),
                    passEdit.getText().toString());
            break;
        case R.id.btnGetBindCode:
            // A code can be requested only while the bind button shows the idle label that
            // hideBindLoading sets. While showBindLoading's label is up, a toast is shown instead.
            if (bindButton.getText().equals(getString(R.string.bind_btn_n))) {
                checkPhoneAndGetCode(newPhoneEdit.getText().toString());
            } else {
                ToastUtil.show(this, "手机号码绑定中···");
            }
            break;
        case R.id.btnDelBindPhone:
            phoneEdit.setText("");
            break;
        case R.id.btnDelBindNewPhone:
            newPhoneEdit.setText("");
            break;
        case R.id.btnDelBindCode:
            codeEdit.setText("");
            break;
        case R.id.btnDelLoginUpass:
            passEdit.setText("");
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modifyphone);
        initViews();
        setupTitle();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no more ticks post to the handler, then cancels both models and
        // unregisters from each.
        cancelCountdown();
        phoneCodeModel.cancel();
        phoneCodeModel.deleteObserver(this);
        bindModel.cancel();
        bindModel.deleteObserver(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyPhoneAct");
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ModifyPhoneAct");
        MobclickAgent.onResume(this);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here. A press posts message -1.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.sendEmptyMessage(-1);
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public void update(Observable observable, Object data) {
        // Bind results first post hide-loading, then act on the state: -1 means timeout, -2 means
        // no connection and 1 means data. Code results do not touch the loading dialog. For them,
        // -1 and -2 both post message 100 with a generic code-failure toast, and 1 passes the data
        // to handleCodeResult.
        if (observable instanceof BindPhoneModel) {
            hideLoadingDialog();
            switch (bindModel.getState()) {
            // 网络超时
            case -1:
                ToastUtil.show(this, R.string.msg_net_timeout);
                break;
            // 网络无法连接
            case -2:
                ToastUtil.show(this, R.string.msg_net_error);
                break;
            // 加载成功
            case 1:
                handleBindResult(bindModel.getData());
                break;
            }
        } else if (observable instanceof CodeRequest) {
            switch (phoneCodeModel.getState()) {
            // 网络超时
            case -1:
            case -2:
                // 获取注册验证码失败
                showCodeError();
                ToastUtil.show(this, getString(R.string.msg_code_failed));
                break;
            // 加载成功
            case 1:
                handleCodeResult(phoneCodeModel.getData());
                break;
            }
        }
    }
}
