package com.velvinia.news.mobile.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;

/** 
 * The class Image load callback, which ignores every loading event.
 */
class ImageLoadCallback implements com.e.a.b.f.a_2 {

    /** The Owner. */
    final MineFragment owner;

    /**
     * Instantiates a new Image load callback.
     *
     * @param owner the owner
     */
    ImageLoadCallback(MineFragment owner) {
        this.owner = owner;
    }

    /**
     * All four overrides are empty, so start, failure and completion events leave the view and
     * owner untouched.
     */
    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    @SuppressLint("NewApi")
    public void a(String imageUri, View view, com.e.a.b.a.b_2 failReason) {
    }

    @Override
    @SuppressLint("NewApi")
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    @SuppressLint("NewApi")
    public void b(String imageUri, View view) {
    }
}
