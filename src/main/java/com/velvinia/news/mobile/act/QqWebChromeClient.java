/*
 * Updates the QQ login progress bar as the page loads. At 100 it fills the bar and posts
 * ThirdQQLoginHideProgressTask two seconds later.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 *   QQ登录进度条处理
 */
class QqWebChromeClient extends WebChromeClient {

    final ThirdQQLoginAct activity;

    QqWebChromeClient(ThirdQQLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 100){

            activity.progressBar.setProgress(newProgress);
            activity.progressBar.incrementProgressBy(5);
        }

        if (newProgress == 100) {
            activity.progressBar.setProgress(100);
            // new Handler() binds to the calling thread's looper, so the task runs on the thread
            // reporting progress.
            new Handler().postDelayed(new ThirdQQLoginHideProgressTask(this), 2000);
        }
        Log.e("msg", "loading="+newProgress+"--url"+view.getUrl());
        super.onProgressChanged(view, newProgress);

    }
}
