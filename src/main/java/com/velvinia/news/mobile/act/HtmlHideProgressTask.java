/*
 * Hides HtmlAct's progress bar, reaching it through the client's activity. HtmlChromeClient posts
 * this task 2000 ms after loading reaches 100.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

class HtmlHideProgressTask implements Runnable {
    final HtmlChromeClient client;

    HtmlHideProgressTask(HtmlChromeClient client){
        this.client = client;
    }

    @Override
    public void run() {
        client.activity.progressBar.setVisibility(View.GONE);

    }

}
