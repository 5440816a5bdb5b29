/*
 * Mirrors the balance listener: checking "other" records the flag and clears the balance checkbox
 * and its flag, so at most one payment choice stays set; unchecking only clears this flag.
 */
package com.velvinia.news.mobile.act;

import android.widget.CompoundButton;

/**
 * 其他Check监听
 */
class SubmitOrderOtherCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SubmitOrderNewAct activity;

    SubmitOrderOtherCheckListener(SubmitOrderNewAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.otherChecked = b;
        if (activity.otherChecked) {
            activity.balanceCheckBox.setChecked(false);
            activity.balanceChecked = false;
        }
    }
}
