/*
 * Shows a field's clear button only while that field has focus and holds text, and hides it
 * otherwise, for the phone, code and password inputs of a BindPhoneAct. Because it branches on the
 * view id, one instance can be registered on all three fields.
 */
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

        // Views with any other id match no case, and no button changes.
        switch (view.getId()) {

            case R.id.edtBindPhone:
                // The text is read only when focus changes, so gaining focus on an empty field
                // hides the button even if the user types afterwards.
                if (hasFocus && !TextUtils.isEmpty(activity.phoneEdit.getText().toString())) {
                    activity.phoneClearButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // field does not shift when focus moves.
                    activity.phoneClearButton.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.edtBindCode:
                if (hasFocus && !TextUtils.isEmpty(activity.codeEdit.getText().toString())) {
                    activity.codeClearButton.setVisibility(View.VISIBLE);
                } else {
                    activity.codeClearButton.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.edtLoginUpass:
                if (hasFocus && !TextUtils.isEmpty(activity.passwordEdit.getText().toString())) {
                    activity.passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    activity.passwordClearButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
