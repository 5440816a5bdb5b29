/*
 * Shows the clear button of the new-password or confirm-password field only while that field has
 * focus and is non-empty, and hides it otherwise. The id switch lets one instance serve both
 * fields.
 */
package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;

import com.velvinia.news.mobile.R;

/**
 * 焦点改变监听
 */
class SetPasswordFocusListener implements View.OnFocusChangeListener {

    final SetPasswordAct activity;

    SetPasswordFocusListener(SetPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Other view ids match no case and change nothing.
        switch (view.getId()) {

            case R.id.edtNewUpass:
                // Text is checked only when focus changes; for example, focusing an empty field
                // hides the button, and typing afterwards does not bring it back through this
                // listener.
                if (hasFocus && !TextUtils.isEmpty(activity.newPassEdit.getText().toString())) {
                    activity.newPassClear.setVisibility(View.VISIBLE);
                } else {
                    activity.newPassClear.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.edtConfirmUpass:
                if (hasFocus && !TextUtils.isEmpty(activity.confirmPassEdit.getText().toString())) {
                    activity.confirmPassClear.setVisibility(View.VISIBLE);
                } else {
                    activity.confirmPassClear.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
