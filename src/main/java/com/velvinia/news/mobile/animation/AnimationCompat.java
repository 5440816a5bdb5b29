package com.velvinia.news.mobile.animation;

import android.view.View;

/**
 * Allows for usage of specific View transforms over a range
 * of different Android platform versions.
 */
public final class AnimationCompat {

    /**
     * Set the alpha value of the view; before API 11 this goes through an animation.
     */
    public static void setViewAlpha(View view, float alpha){
        // Before API 11 alpha can only be applied through an animation's Transformation.
        if(ViewTransformAnimation.isPreHoneycomb){
            ViewTransformAnimation.obtainFor(view).setAlpha(alpha);
        }else {
            PreHoneycombAlpha.setAlpha(view, alpha);
        }
    }

    /**
     * Single use case for calling setAlpha on the View class
     */
    private static final class PreHoneycombAlpha {
        /**
         * Kept in its own class so the reference to View.setAlpha is only loaded on the API 11+
         * branch.
         */
        static void setAlpha(View view, float alpha){
            view.setAlpha(alpha);
        }
    }
}
