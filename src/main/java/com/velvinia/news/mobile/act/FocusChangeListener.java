/*
 * Toggles the clear buttons beside the phone and verification-code fields of the quick-login
 * screen as focus moves.
 */
package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;

import com.velvinia.news.mobile.R;

class FocusChangeListener implements View.OnFocusChangeListener{
    final FastLoginAct activity;

    FocusChangeListener(FastLoginAct act){
        this.activity = act;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A clear button shows only while its field has focus and holds text. Focus changes on
        // other views are ignored.
        switch (v.getId()) {
            case R.id.edtRegPhone:// 手机号
                // Reads the activity's phone field, not v, and uses INVISIBLE so the hidden button
                // keeps its layout space and the row does not shift.
                if (!hasFocus || TextUtils.isEmpty(activity.phoneEdit.getText().toString())) {
                    activity.delPhoneButton.setVisibility(View.INVISIBLE);
                } else {
                    activity.delPhoneButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.edtRegCode:// 验证码
                // Same rule for the code field: losing focus hides its button even when text
                // remains, and focus with text shows it.
                if (!hasFocus || TextUtils.isEmpty(activity.codeEdit.getText().toString())) {
                    activity.delCodeButton.setVisibility(View.INVISIBLE);
                } else {
                    activity.delCodeButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
