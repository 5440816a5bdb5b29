/*
 * Click listener that only dismisses the TwoButtonDialog it was built with, so each instance
 * belongs to one dialog.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvinia.news.mobile.view.TwoButtonDialog;

class MovieDetailDismissListener implements OnClickListener {

    final MovieDetailAct activity;
    private final TwoButtonDialog dialog;

    MovieDetailDismissListener(MovieDetailAct activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
