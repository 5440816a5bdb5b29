/*
 * Keeps the balance and other payment choices mutually exclusive. Checking balance records the
 * flag and clears the other checkbox and its flag, while unchecking only clears the balance flag.
 */
package com.velvinia.news.mobile.act;

import android.widget.CompoundButton;

/**
 * 余额Check监听
 */
class SubmitOrderBalanceCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SubmitOrderNewAct activity;

    SubmitOrderBalanceCheckListener(SubmitOrderNewAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.balanceChecked = b;
        if (activity.balanceChecked) {
            activity.otherCheckBox.setChecked(false);
            activity.otherChecked = false;
        }
    }
}
