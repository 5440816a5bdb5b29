package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.velvinia.news.mobile.R;

/**
 * Each of the three password fields drives its own clear button, which is visible only while that
 * field has focus and holds text.
 */
class ModifyPasswordFocusListener implements OnFocusChangeListener {

    final ModifyPasswordAct activity;

    ModifyPasswordFocusListener(ModifyPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edtOldUpass:
                // Losing focus always hides the button, even if text remains, so only the focused
                // field offers clearing.
                if (hasFocus && !TextUtils.isEmpty(activity.edtOldUpass.getText().toString())) {
                    activity.btnClearOldUpass.setVisibility(View.VISIBLE);
                } else {
                    activity.btnClearOldUpass.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.edtNewUpass:
                if (hasFocus && !TextUtils.isEmpty(activity.edtNewUpass.getText().toString())) {
                    activity.btnClearNewUpass.setVisibility(View.VISIBLE);
                } else {
                    activity.btnClearNewUpass.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.edtConfirmUpass:
                if (hasFocus && !TextUtils.isEmpty(activity.edtConfirmUpass.getText().toString())) {
                    activity.btnClearConfirmUpass.setVisibility(View.VISIBLE);
                } else {
                    activity.btnClearConfirmUpass.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

}
