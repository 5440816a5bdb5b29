/*
 * Drives HtmlAct's progress bar from the WebView's load progress and logs each update.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HtmlChromeClient extends WebChromeClient {
    final HtmlAct activity;

    HtmlChromeClient(HtmlAct act){
        super();
        this.activity=act;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 100) {
            activity.progressBar.setProgress(newProgress);// 设置进度值
            // Below 100 the bar runs 5 ahead of the real value, so 40 shows as 45.
            activity.progressBar.incrementProgressBy(5);
        }
        if (newProgress == 100) {
            activity.progressBar.setProgress(100);// 设置进度值
            Handler handler = new Handler();
            // At 100 the bar fills, then hides 2000 ms later through HtmlHideProgressTask, run on
            // the thread that created this Handler.
            handler.postDelayed(new HtmlHideProgressTask(this),
                    2000);

        }
        Log.e("msg", "loading=" + newProgress + "--url" + view.getUrl());
        super.onProgressChanged(view, newProgress);
    }
}
