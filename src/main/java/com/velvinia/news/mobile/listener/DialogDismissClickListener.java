/*
 * Closes VipDialogFragment's dialog and then stores grade 2 through AppPrefs for the hosting
 * activity.
 */
package com.velvinia.news.mobile.listener;

import android.view.View;

import com.velvinia.news.mobile.util.AppPrefs;

/**
 * 对话框关闭
 *
 */
class DialogDismissClickListener implements View.OnClickListener {
    final VipDialogFragment owner;

    DialogDismissClickListener(VipDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        AppPrefs.setGrade(owner.getActivity(), 2);
    }
}
