/*
 * Gallery that turns each fling into a single step. The fling's direction is mapped to a left or
 * right key press, so one fling moves the selection by one item, whatever its speed.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class XGallery extends Gallery {
    public XGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
        // A fling counts as moving right only when it ends strictly to the right of where it
        // started; equal x counts as left.
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int keyCode;
        if (isMovingRight(e1, e2)) {
            // A rightward swipe brings up the previous item, the same as pressing left on the
            // D-pad.
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // Velocity is ignored, and the key event is passed as null.
        this.onKeyDown(keyCode, null);
        // Returning true marks the fling as handled in every case.
        return true;
    }
}
