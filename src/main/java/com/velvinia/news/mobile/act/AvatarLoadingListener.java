/*
 * Fills InfoAct's backgroundView from image-loader callbacks. A finished load becomes a blurred
 * BitmapDrawable built with the activity's resources, and a failed or cancelled load clears the
 * background. Each handler uses setBackground on API 16 and above and setBackgroundDrawable below
 * that.
 */
package com.velvinia.news.mobile.act;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velvinia.news.mobile.util.AppUtils;

class AvatarLoadingListener implements ImageLoadingListener {
    final InfoAct activity;

    AvatarLoadingListener(InfoAct act){
        this.activity = act;
    }
    /**
     * Nothing happens at start, so the earlier background stays until the load ends.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @SuppressLint("NewApi")
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The blurred copy goes to activity.backgroundView, not to the view passed in, and the
        // blur runs on every completed load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.backgroundView.setBackground(new BitmapDrawable(activity
                    .getResources(), AppUtils.fastBlur(loadedImage)));
        } else {
            activity.backgroundView.setBackgroundDrawable(new BitmapDrawable(
                    activity.getResources(), AppUtils.fastBlur(loadedImage)));
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // 如果加载失败，清空背景图
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.backgroundView.setBackground(null);
        } else {
            activity.backgroundView.setBackgroundDrawable(null);
        }
    }

    /**
     * A cancelled load is handled like a failure and leaves no background.
     */
    @SuppressLint("NewApi")
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.backgroundView.setBackground(null);
        } else {
            activity.backgroundView.setBackgroundDrawable(null);
        }
    }
}
