package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;

import com.velvinia.news.mobile.R;

/**
 * 焦点改变监听
 */
class BindPhoneFocusListener implements View.OnFocusChangeListener {

    final BindPhoneAct activity;

    BindPhoneFocusListener(BindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        switch (view.getId()) {

            case R.id.edtBindPhone:
                if (hasFocus && !TextUtils.isEmpty(activity.phoneEdit.getText().toString())) {
                    activity.phoneClear.setVisibility(View.VISIBLE);
                } else {
                    activity.phoneClear.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.edtBindCode:
                if (hasFocus && !TextUtils.isEmpty(activity.codeEdit.getText().toString())) {
                    activity.codeClear.setVisibility(View.VISIBLE);
                } else {
                    activity.codeClear.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.edtLoginUpass:
                if (hasFocus && !TextUtils.isEmpty(activity.passwordEdit.getText().toString())) {
                    activity.passwordClear.setVisibility(View.VISIBLE);
                } else {
                    activity.passwordClear.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
