/*
 * Toggles ModifyPasswordAct's delete buttons for the old, new and confirm password fields. Each
 * button is visible only while its own field has focus and is non-empty.
 */
package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.velvinia.news.mobile.R;

class PassFocusListener implements OnFocusChangeListener {

    final ModifyPasswordAct activity;

    PassFocusListener(ModifyPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The switch has no default, so a focus change on any other view leaves every button as it
        // was.
        switch (v.getId()) {
            case R.id.edtOldUpass:
                // An empty field hides the button even when it has focus, because there is nothing
                // to delete.
                if (hasFocus && !TextUtils.isEmpty(activity.oldPassEdit.getText().toString())) {
                    activity.delOldPassButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the button's room in the layout, so the field does not
                    // resize.
                    activity.delOldPassButton.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.edtNewUpass:
                if (hasFocus && !TextUtils.isEmpty(activity.newPassEdit.getText().toString())) {
                    activity.delNewPassButton.setVisibility(View.VISIBLE);
                } else {
                    activity.delNewPassButton.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.edtConfirmUpass:
                if (hasFocus && !TextUtils.isEmpty(activity.confirmPassEdit.getText().toString())) {
                    activity.delConfirmPassButton.setVisibility(View.VISIBLE);
                } else {
                    activity.delConfirmPassButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

}
