/*
 * Handles the update dialog's left button. For a forced update, it shows a toast saying the
 * version has a serious bug and must be updated at once, and the dialog stays open. For an
 * optional update, it dismisses the dialog.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvinia.news.mobile.util.AppUtils;

class UpdateLeftClickListener implements OnClickListener {

    final MainAct activity;
    private final boolean forceUpdate;

    UpdateLeftClickListener(MainAct activity, boolean forceUpdate) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClick(View v) {
        if (forceUpdate) {// 强制更新
            AppUtils.showToast(activity, "当前版存在严重bug,需要立即更新");
        } else {
            activity.updateDialog.dismiss();
        }
    }

}
