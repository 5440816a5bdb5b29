/*
 * Runs the change-password screen: three password fields, each with a clear button, a submit
 * button and a back row in the title bar. A submit click reads the fields and checks them locally
 * against the logged-in user held by App. If they pass, it posts a loading message to the handler
 * and asks a ModifyPassModel to send the change. The model reports back through the java.util
 * Observer callback update(). A success result writes the new password into the stored user and
 * closes the screen with RESULT_OK.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.velvinia.news.mobile.dao.EModifyPass;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.model.ModifyPassModel;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

public class ModifyPasswordAct extends Activity implements View.OnClickListener, Observer {

    /**
     * Shows the clear button whose id is viewId while its field holds text, and hides it once the
     * field is empty. Each field gets its own instance in initInputs.
     */
    class PassClearWatcher implements TextWatcher {
        private EditText editText;
        private int viewId;

        public PassClearWatcher(EditText editText, int viewId) {
            this.editText = editText;
            this.viewId = viewId;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = editText.getText().toString();
            // An empty field hides the button with INVISIBLE rather than GONE, so the button keeps
            // its place in the layout.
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
    EditText oldPassEdit;
    EditText newPassEdit;
    EditText confirmPassEdit;
    ImageButton delOldPassButton;
    ImageButton delNewPassButton;
    ImageButton delConfirmPassButton;
    private Button modifyButton;

    /**
     * A single listener, built with this activity, is shared by all three password fields.
     */
    private View.OnFocusChangeListener focusListener = new PassFocusListener(this);

    private ModifyPassModel modifyPassModel;

    /**
     * Receives the numbered messages posted by showLoadingDialog, hideLoadingDialog and
     * onTouchEvent.
     */
    private Handler handler = new PassHandler(this);

    /**
     * Runs from onCreate after setContentView, so the findViewById lookups here can find the
     * layout's views.
     */
    private void initViews() {
        // 初始化标题栏
        initTitleBar();
        // 初始化输入框
        initInputs();
        // 初始化
        initModel();
    }

    /**
     * Toggles the fields and their clear buttons together. The submit button is left alone,
     * because show/hideModifyLoading handle it.
     */
    void setInputsEnabled(boolean enabled) {
        oldPassEdit.setEnabled(enabled);
        newPassEdit.setEnabled(enabled);
        confirmPassEdit.setEnabled(enabled);
        delOldPassButton.setEnabled(enabled);
        delNewPassButton.setEnabled(enabled);
        delConfirmPassButton.setEnabled(enabled);
    }

    private void initTitleBar() {
        backView = (RelativeLayout) findViewById(R.id.rltBackView);
        backView.setOnClickListener(this);
        findViewById(R.id.btnFunc).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tvwNaviTitle);
    }

    private void initInputs() {
        // 原密码
        oldPassEdit = (EditText) findViewById(R.id.edtOldUpass);
        // Each field shares the focus listener but gets its own watcher, tied to the id of its
        // clear button.
        oldPassEdit.setOnFocusChangeListener(focusListener);
        oldPassEdit.addTextChangedListener(new PassClearWatcher(oldPassEdit,
                R.id.btnDelOldUpass));
        // 新密码
        newPassEdit = (EditText) findViewById(R.id.edtNewUpass);
        newPassEdit.setOnFocusChangeListener(focusListener);
        newPassEdit.addTextChangedListener(new PassClearWatcher(newPassEdit,
                R.id.btnDelNewUpass));
        // 确认密码
        confirmPassEdit = (EditText) findViewById(R.id.edtConfirmUpass);
        confirmPassEdit.setOnFocusChangeListener(focusListener);
        confirmPassEdit.addTextChangedListener(new PassClearWatcher(confirmPassEdit,
                R.id.btnDelConfirmUpass));
        // 清除按钮
        delOldPassButton = (ImageButton) findViewById(R.id.btnDelOldUpass);
        delOldPassButton.setOnClickListener(this);
        delNewPassButton = (ImageButton) findViewById(R.id.btnDelNewUpass);
        delNewPassButton.setOnClickListener(this);
        delConfirmPassButton = (ImageButton) findViewById(R.id.btnDelConfirmUpass);
        delConfirmPassButton.setOnClickListener(this);
        // 确认
        modifyButton = (Button) findViewById(R.id.btnModifyPass);
        modifyButton.setOnClickListener(this);
    }

    private void initModel() {
        modifyPassModel = new ModifyPassModel();
        // Registers this activity so that model results arrive in update(). onDestroy removes the
        // registration.
        modifyPassModel.addObserver(this);
    }

    private void setupTitle() {
        titleView.setText(R.string.navi_password);
        // Posts the hide message at startup, so the screen opens without a loading dialog.
        hideLoadingDialog();
    }

    /**
     * Disables the submit button and swaps its label. hideModifyLoading restores both.
     */
    final void showModifyLoading() {
        modifyButton.setEnabled(false);
        modifyButton.setText(R.string.modify_password_btn_ing);
    }

    final void hideModifyLoading() {
        modifyButton.setEnabled(true);
        modifyButton.setText(R.string.modify_password_btn_n);
    }

    private void showLoadingDialog() {
        // Drops any queued message 0 before posting message 1, so an earlier hide cannot run after
        // this show. hideLoadingDialog does the mirror image.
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
        // The focused view and its window token are both checked first, because either can be null
        // when nothing holds focus.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * A null ret means no parsed response. In that case the toast says timeout if the network is
     * up and network error if it is down. Result code 0 is success, and any other code shows the
     * message sent back with the response.
     */
    private void handleModifyResult(EModifyPass ret) {
        if (ret != null) {
            switch (ret.getRes().getResult()) {
                case 0:
                    ToastUtil.show(ModifyPasswordAct.this, getString(R.string.msg_modifypassword_suc));
                    // 更新用户信息
                    User user = App.getInstance().getLoginUser();
                    user.setUserPass(newPassEdit.getText().toString());
                    App.getInstance().setUser(user);
                    DeviceUtil.saveUser(this, user);
                    // RESULT_OK tells the caller the change went through. finish() then runs the
                    // override below and plays the slide animation.
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    ToastUtil.show(ModifyPasswordAct.this, ret.getMessage());
                    break;
            }
        } else {
            ToastUtil.show(this,
                    NetworkUtil.isNetworkAvailable(ModifyPasswordAct.this) ? getString(R.string.msg_net_timeout)
                            : getString(R.string.msg_net_error));
        }
    }

    /**
     * Needs a logged-in user with a non-empty token and user name. The checks run in order, and
     * the first failure shows a toast and returns, so no request is sent.
     */
    private void validateAndModify(String oldPass, String newPass, String confirmPass) {
        User user = App.getInstance().getLoginUser();
        if (user != null && !StringUtil.isEmpty(user.getToken())
                && !StringUtil.isEmpty(user.getUserName())) {
            // 原密码
            if (TextUtils.isEmpty(oldPass)) {
                ToastUtil.show(this, "请输入原密码");
                return;
            }
            // 新密码
            if (TextUtils.isEmpty(newPass)) {
                ToastUtil.show(this, "新密码不能为空");
                return;
            }
            // Counts bytes in the platform default charset, not characters. For example, "abc12"
            // is 5 bytes and is rejected, while "abc123" is 6 bytes and passes. A character that
            // encodes to several bytes counts several times toward the 6–20 range.
            if (newPass.getBytes().length < 6 || newPass.getBytes().length > 20) {
                ToastUtil.show(this, "至少包含字母和数字，6-20位，区分大小写");
                return;
            }
            if (!StringUtil.checkPasswordChars(newPass)) {
                ToastUtil.show(this, "至少包含字母和数字，6-20位，区分大小写");
                return;
            }
            if (!StringUtil.checkPasswordStrength(newPass)) {
                ToastUtil.show(this, "至少包含字母和数字，6-20位，区分大小写");
                return;
            }
            // Rejects a new password equal to the one stored on the login user, which
            // handleModifyResult updates after each success.
            if (newPass.equals(user.getUserPass())) {
                ToastUtil.show(this, "您已使用过该密码，请重新输入");
                return;
            }
            // 确认密码
            if (TextUtils.isEmpty(confirmPass)) {
                ToastUtil.show(this, "确认密码不能为空");
                return;
            }
            // The confirmation must match exactly, including letter case.
            if (!newPass.equals(confirmPass)) {
                ToastUtil.show(this, "两次密码输入不一致，请重新输入");
                return;
            }
            requestModifyPass(user.getUserName(), user.getToken(), oldPass, newPass);
        } else {
            ToastUtil.show(this, "请先登录您的帐号");
        }
    }

    private void requestModifyPass(String userName, String token, String oldPass, String newPass) {
        // The loading message is posted before the request starts. The outcome comes back later
        // through update().
        showLoadingDialog();
        modifyPassModel.modifyPassword(this, userName, token, oldPass, newPass);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out animation on every finish, including the success path.
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back row, the submit button and the three clear buttons. Setting
        // a field to "" fires its watcher, which hides that clear button.
        switch (v.getId()) {
            // 标题栏返回
            case R.id.rltBackView:
                onBackPressed();
                break;
            case R.id.btnModifyPass:
                validateAndModify(oldPassEdit.getText().toString(),
                        newPassEdit.getText().toString(),
                        confirmPassEdit.getText().toString());
                break;
            case R.id.btnDelOldUpass:
                oldPassEdit.setText("");
                break;
            case R.id.btnDelNewUpass:
                newPassEdit.setText("");
                break;
            case R.id.btnDelConfirmUpass:
                confirmPassEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_password);
        initViews();
        setupTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the model's work and unregisters this activity, so later notifyObservers calls
        // no longer reach it.
        modifyPassModel.cancel();
        modifyPassModel.deleteObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page tracking, paired with the start call in onResume.
        MobclickAgent.onPageEnd("ModifyPasswordAct");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ModifyPasswordAct");
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches that no child view consumed. Such a press
        // posts message -1 to the handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.sendEmptyMessage(-1);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only ModifyPassModel notifications are handled. Every state first posts the hide-loading
        // message, and a state other than -1, -2 or 1 does nothing more.
        if (observable instanceof ModifyPassModel) {
            hideLoadingDialog();
            switch (modifyPassModel.getState()) {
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
                    handleModifyResult(modifyPassModel.getData());
                    break;
            }
        }
    }
}
