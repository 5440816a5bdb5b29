/*
 * Handles the update dialog's update-now button. It dismisses the dialog, hands App's stored
 * update to the UpdateManager singleton and starts the immediate update.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvinia.news.mobile.util.UpdateManager;

class UpdateRightClickListener implements OnClickListener {

    final MainAct activity;

    UpdateRightClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {// 立即更新
        activity.updateDialog.dismiss();
        // 开启立即更新
        final UpdateManager updateManager = UpdateManager
                .getInstance();
        // setUpdate runs before startImmediateUpdate, so the update run has the update details
        // when it starts.
        updateManager.setUpdate(App.getInstance()
                .getUpdate());
        updateManager.startImmediateUpdate(true,
                activity);
    }

}
