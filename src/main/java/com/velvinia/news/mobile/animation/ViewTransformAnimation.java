/*
 * Applies alpha and a matrix transform to a view by attaching a zero-length Animation to it, so
 * the framework calls applyTransformation whenever the view draws and the stored values take
 * effect. obtainFor keeps one instance per view in a shared static map. setAlpha stores a new
 * value and invalidates the view. On the next draw, the alpha and the matrix built by
 * computeMatrix are written into the Transformation.
 */
package com.velvinia.news.mobile.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * An animation that can display transformations of a view,
 * using a Matrix and an alpha value.
 */
public final class ViewTransformAnimation extends Animation {
    /**
     * Parses Build.VERSION.SDK, the API level as a string, and compares it with 11; this runs once
     * when the class loads.
     */
    public static final boolean isPreHoneycomb = Integer.valueOf(Build.VERSION.SDK) < 11;

    /**
     * Weak keys let an entry drop once its view is collected; each animation holds its view only
     * through a WeakReference, so the value does not keep its own key alive.
     */
    private static final WeakHashMap<View, ViewTransformAnimation> animations = new WeakHashMap<View, ViewTransformAnimation>();

    private final Camera camera = new Camera();
    private final WeakReference<View> viewRef;

    /**
     * When false, computeMatrix pivots around the view's centre instead of using pivotX and
     * pivotY.
     */
    private boolean pivotSet;
    private float pivotX;
    private float pivotY;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float translationX;
    private float translationY;
    /**
     * Alpha 1 and scale 1 are identity values, so the view looks unchanged until a value is set.
     */
    private float alpha = 1.0f;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    private final RectF tempRectA = new RectF();
    private final RectF tempRectB = new RectF();
    private final Matrix tempMatrix = new Matrix();

    private ViewTransformAnimation(View view) {
        // Zero duration with fill-after makes the transformation complete at once and stay
        // applied, so the stored values act as a lasting transform rather than a timed one.
        setDuration(0L);
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    /**
     * Return the animation object attached to the given view, or create a new one and attach it
     * to the view if one is not already present.
     */
    public static ViewTransformAnimation obtainFor(View view) {
        ViewTransformAnimation anim = animations.get(view);

        // A cached instance is reused only while it is still the view's current animation; if
        // another animation replaced it, a new one is made, attached and stored over the old map
        // entry.
        if (anim == null || anim != view.getAnimation()) {
            anim = new ViewTransformAnimation(view);
            animations.put(view, anim);
        }

        return anim;
    }

    /**
     * Builds rotation about the pivot, then scale that keeps the pivot fixed, then translation,
     * into the given matrix.
     */
    private void computeMatrix(Matrix matrix, View view) {
        float viewWidth = (float) view.getWidth();
        float viewHeight = (float) view.getHeight();

        final float px = pivotSet ? pivotX : viewWidth / 2.0f;
        final float py = pivotSet ? pivotY : viewHeight / 2.0f;

        final float rotationX = this.rotationX;
        final float rotationY = this.rotationY;
        final float rotationZ = this.rotationZ;

        // Camera rotation turns about the origin, so it is moved onto the pivot by pre-translating
        // by minus the pivot and post-translating by plus it; save and restore stop the shared
        // camera's state from carrying into the next call.
        if (rotationX != 0.0f || rotationY != 0.0f || rotationZ != 0.0f) {
            Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);
            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate(-px, -py);
            matrix.postTranslate( px,  py);
        }

        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;

        if (scaleX != 1.0f || scaleY != 1.0f) {
            matrix.postScale(scaleX, scaleY);
            // postScale scales about the origin and so moves the pivot; this shifts it back by
            // -px*(scaleX-1). Example: width 100, centre pivot 50, scaleX 2 gives
            // -(50/100)*(200-100) = -50, so the point at 50 goes to 100 and back to 50.
            matrix.postTranslate(-(px / viewWidth) * ((scaleX * viewWidth) - viewWidth), -(py / viewHeight) * ((scaleY * viewHeight) - viewHeight));
        }

        matrix.postTranslate(translationX, translationY);
    }

    /**
     * Only a real change triggers invalidate, and the redraw then reads the new alpha in
     * applyTransformation; if the view was collected, only the field changes.
     */
    public void setAlpha(float alpha){
        if (this.alpha != alpha) {
            this.alpha = alpha;

            View view = viewRef.get();

            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * Progress is ignored: each call writes the current stored alpha and matrix into the
     * Transformation, and does nothing once the view is gone.
     */
    @Override
    protected void applyTransformation(float progress, Transformation t) {
        View view = viewRef.get();
        if(view != null){
            t.setAlpha(alpha);
            computeMatrix(t.getMatrix(), view);
        }
    }
}
