/*
 * Shows the delete button of the phone or code field on a ThirdPhoneLoginAct only while that field
 * has focus and holds text, and hides it otherwise. The id switch lets one instance serve both
 * fields.
 */
package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;

import com.velvinia.news.mobile.R;

/**
 * 焦点改变监听
 */
class ThirdPhoneLoginFocusListener implements View.OnFocusChangeListener {

    final ThirdPhoneLoginAct activity;

    ThirdPhoneLoginFocusListener(ThirdPhoneLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Other view ids match no case and change nothing.
        switch (view.getId()) {

            case R.id.edtLoginPhone:
                // Text is sampled only on focus change, so typing into a focused, previously empty
                // field does not bring the button back here.
                if (hasFocus && !TextUtils.isEmpty(activity.phoneEdit.getText().toString())) {
                    activity.deletePhoneButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the button's layout space, so the input does not shift.
                    activity.deletePhoneButton.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.edtLoginCode:
                if (hasFocus && !TextUtils.isEmpty(activity.codeEdit.getText().toString())) {
                    activity.deleteCodeButton.setVisibility(View.VISIBLE);
                } else {
                    activity.deleteCodeButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
