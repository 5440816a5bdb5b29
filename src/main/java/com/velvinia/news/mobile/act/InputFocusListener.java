/*
 * Shows LoginAct's clear button for the account or password field only while that field has focus
 * and holds text, and hides it otherwise.
 */
package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.velvinia.news.mobile.R;

class InputFocusListener implements OnFocusChangeListener {

    final LoginAct activity;

    InputFocusListener(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The switch has no default, so a focus change on any other view id changes nothing.
        switch (v.getId()) {
            case R.id.edtUname:
                // Example: leaving a field that holds abc gives hasFocus false, so the button
                // hides even though the text remains.
                if (hasFocus
                        && !TextUtils.isEmpty(activity.accountInput.getText()
                        .toString())) {
                    activity.clearAccountButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, keeps the button's space so the row does not shift.
                    activity.clearAccountButton.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.edtUpass:
                if (hasFocus
                        && !TextUtils.isEmpty(activity.passwordInput.getText()
                        .toString())) {
                    activity.clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    activity.clearPasswordButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

}
