package com.velvinia.news.mobile.act;

import android.view.View;

class ThirdQQLoginHideProgressTask implements Runnable {

    final ThirdQQLoginChromeClient owner;

    ThirdQQLoginHideProgressTask(ThirdQQLoginChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressBar.setVisibility(View.GONE);
    }
}
