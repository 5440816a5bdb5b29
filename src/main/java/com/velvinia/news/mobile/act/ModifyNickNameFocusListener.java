/*
 * Shows the nickname field's clear button only while that field has focus and holds text. Focus
 * changes on any other view using this listener do nothing.
 */
package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.velvinia.news.mobile.R;

class ModifyNickNameFocusListener implements OnFocusChangeListener {

    final ModifyNickNameAct activity;

    ModifyNickNameFocusListener(ModifyNickNameAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edtNickName:
                // Both losing focus and an empty field hide the button. Text typed after focus
                // arrives is not checked here, because this runs only on focus changes.
                if (hasFocus && !TextUtils.isEmpty(activity.nickNameEdit.getText().toString())) {
                    activity.delButton.setVisibility(View.VISIBLE);
                } else {
                    activity.delButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
