package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * 返回点击
 */
class ServiceProtocolCloseListener implements View.OnClickListener {

    final ServiceProtocolAct activity;

    ServiceProtocolCloseListener(ServiceProtocolAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
