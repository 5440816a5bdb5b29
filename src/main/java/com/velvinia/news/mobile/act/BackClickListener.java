/*
 * Closes the AboutAct it was built with whenever the bound view is clicked.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AboutAct activity;

    BackClickListener(AboutAct act){
        this.activity=act;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
