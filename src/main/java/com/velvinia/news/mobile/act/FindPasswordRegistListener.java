/*
 * On click, starts RegistAct from FindPasswordAct and then dismisses the dialog. FindPasswordAct
 * is not finished, so it stays below RegistAct on the back stack.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.view.View;

import com.velvinia.news.mobile.view.TwoButtonDialog;

class FindPasswordRegistListener implements View.OnClickListener{
    private final FindPasswordAct activity;
    private final TwoButtonDialog dialog;

    FindPasswordRegistListener(FindPasswordAct act,TwoButtonDialog dialog){
        this.activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, RegistAct.class);
        activity.startActivity(i);
        dialog.dismiss();
    }
}
