/*
 * Closes InfoAct's exit dialog on click and leaves the user logged in.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

class ExitCancelListener implements View.OnClickListener{
    final InfoAct activity;

    ExitCancelListener(InfoAct act){
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
