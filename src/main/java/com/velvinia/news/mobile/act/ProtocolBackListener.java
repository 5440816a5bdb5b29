/*
 * Finishes ServiceProtocolAct on click, without setting a result, returning to the previous
 * screen.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * 返回点击
 */
class ProtocolBackListener implements View.OnClickListener {

    final ServiceProtocolAct activity;

    ProtocolBackListener(ServiceProtocolAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
