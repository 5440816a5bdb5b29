/*
 * Hides the progress bar of the activity reached through a QqWebChromeClient; because it touches a
 * view, it must run on the UI thread.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

class ThirdQQLoginHideProgressTask implements Runnable {

    final QqWebChromeClient owner;

    ThirdQQLoginHideProgressTask(QqWebChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        owner.activity.progressBar.setVisibility(View.GONE);
    }
}
