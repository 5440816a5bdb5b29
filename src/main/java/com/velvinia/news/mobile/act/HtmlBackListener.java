/*
 * Routes a click on its view to HtmlAct.onBackPressed, the same path the back key takes.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

class HtmlBackListener implements View.OnClickListener{
    final HtmlAct activity;

    HtmlBackListener(HtmlAct act){
        this.activity=act;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
