/*
 * Download callback for a file. The callbacks taking a File result and an error with message have
 * empty bodies, and the count, total and uploading callback only forwards to the base class.
 */
package com.velvinia.news.mobile.act;

import java.io.File;

class SplashDownloadCallback extends com.d.a.c.a.d_2<File> {

    final StartAct activity;

    SplashDownloadCallback(StartAct activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.d.a.c.e<File> e) {
    }

    @Override
    public void a(com.d.a.b.b_2 e, String message) {
    }

    @Override
    public void a(long count, long total, boolean isUploading) {
        super.a(count, total, isUploading);
    }
}
