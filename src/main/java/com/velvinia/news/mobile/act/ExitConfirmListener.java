/*
 * Logs the user out from InfoAct's exit dialog, then returns RESULT_OK and finishes.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.view.View;

import com.velvinia.news.mobile.util.AppPrefs;

class ExitConfirmListener implements View.OnClickListener{
    final InfoAct activity;

    ExitConfirmListener(InfoAct act){
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // This must run before setUser(null), because the user code is read from the logged-in
        // user.
        AppPrefs.clearUser(activity, App.getInstance().getLoginUser().getUsercode());
        App.getInstance().setUser(null);
        activity.setResult(Activity.RESULT_OK);
        activity.exitDialog.dismiss();
        activity.finish();
    }
}
