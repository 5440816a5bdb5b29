/*
 * Shows or hides the clear button beside the phone, code and password fields of FindPasswordAct as
 * focus moves. Focus changes on other views are ignored.
 */
package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;

import com.velvinia.news.mobile.R;

class FindPasswordFocusListener implements View.OnFocusChangeListener{
    final FindPasswordAct activity;

    FindPasswordFocusListener(FindPasswordAct act){
        this.activity = act;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edtUphone:
                // The same rule holds for all three fields: the clear button is visible only while
                // the field has focus and holds text. A filled field that loses focus hides it,
                // and a focused empty field keeps it hidden. INVISIBLE keeps the button's space in
                // the layout.
                if (!hasFocus || TextUtils.isEmpty(activity.phoneInput.getText().toString())) {
                    activity.clearPhoneButton.setVisibility(View.INVISIBLE);
                } else {
                    activity.clearPhoneButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.edtFindCode:
                if (!hasFocus || TextUtils.isEmpty(activity.codeInput.getText().toString())) {
                    activity.clearCodeButton.setVisibility(View.INVISIBLE);
                } else {
                    activity.clearCodeButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.edtUpass:
                if (!hasFocus || TextUtils.isEmpty(activity.passwordInput.getText().toString())) {
                    activity.clearPasswordButton.setVisibility(View.INVISIBLE);
                } else {
                    activity.clearPasswordButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
