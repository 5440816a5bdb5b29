package com.velvinia.news.mobile.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** 
 * The class Image load callback, which ignores every loading event.
 */
class ImageLoadCallback implements ImageLoadingListener {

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
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    @SuppressLint("NewApi")
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    @SuppressLint("NewApi")
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    @SuppressLint("NewApi")
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
