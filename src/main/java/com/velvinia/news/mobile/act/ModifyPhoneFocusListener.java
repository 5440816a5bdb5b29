package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.velvinia.news.mobile.R;

/**
 * Ties the old phone, new phone and code fields to their own clear buttons. A button shows only
 * while its field has focus and is non-empty.
 */
class ModifyPhoneFocusListener implements OnFocusChangeListener {

    final ModifyPhoneAct activity;

    ModifyPhoneFocusListener(ModifyPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edtBindOldPhone:
                // Losing focus hides the button whatever the content; INVISIBLE keeps its space so
                // the rows do not shift.
                if (hasFocus
                        && !TextUtils.isEmpty(activity.edtBindOldPhone.getText()
                        .toString())) {
                    activity.btnClearOldPhone.setVisibility(View.VISIBLE);
                } else {
                    activity.btnClearOldPhone.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.edtBindNewPhone:
                if (hasFocus
                        && !TextUtils.isEmpty(activity.edtBindNewPhone.getText()
                        .toString())) {
                    activity.btnClearNewPhone.setVisibility(View.VISIBLE);
                } else {
                    activity.btnClearNewPhone.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.edtBindCode:
                // The code field follows the same rule as the phone fields.
                if (hasFocus
                        && !TextUtils.isEmpty(activity.edtBindCode.getText()
                        .toString())) {
                    activity.btnClearCode.setVisibility(View.VISIBLE);
                } else {
                    activity.btnClearCode.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

}
