/*
 * Toggles ModifyPhoneAct's delete buttons for the bound phone, new phone and code fields. A button
 * shows only while its own field has focus and holds text.
 */
package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.velvinia.news.mobile.R;

class PhoneFocusListener implements OnFocusChangeListener {

    final ModifyPhoneAct activity;

    PhoneFocusListener(ModifyPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes on any other view id fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.edtBindPhone:
                // This listener reacts only to focus changes, not to typing. For example, focusing
                // an empty phone field keeps its button hidden.
                if (hasFocus
                        && !TextUtils.isEmpty(activity.phoneEdit.getText()
                        .toString())) {
                    activity.delPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, so the row keeps its width when the button hides.
                    activity.delPhoneButton.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.edtBindNewPhone:
                if (hasFocus
                        && !TextUtils.isEmpty(activity.newPhoneEdit.getText()
                        .toString())) {
                    activity.delNewPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    activity.delNewPhoneButton.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.edtBindCode:
                if (hasFocus
                        && !TextUtils.isEmpty(activity.codeEdit.getText()
                        .toString())) {
                    activity.delCodeButton.setVisibility(View.VISIBLE);
                } else {
                    activity.delCodeButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

}
