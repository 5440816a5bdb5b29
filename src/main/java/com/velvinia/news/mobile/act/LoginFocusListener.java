package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.velvinia.news.mobile.R;

/**
 * Shows a field's clear button only while that field has focus and holds text; losing focus always
 * hides it.
 */
class LoginFocusListener implements OnFocusChangeListener {

    final LoginAct activity;

    LoginFocusListener(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edtUname:
                if (hasFocus
                        && !TextUtils.isEmpty(activity.edtUname.getText()
                        .toString())) {
                    activity.btnClearUname.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the row does not
                    // shift as it toggles.
                    activity.btnClearUname.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.edtUpass:
                if (hasFocus
                        && !TextUtils.isEmpty(activity.edtUpass.getText()
                        .toString())) {
                    activity.btnClearUpass.setVisibility(View.VISIBLE);
                } else {
                    activity.btnClearUpass.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

}
