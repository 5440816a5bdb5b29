/*
 * View that draws a bitmap at its top-left corner with a stroked selection rectangle on top.
 * setThumb stores the bitmap and the rectangle, then requests a redraw. The rectangle is kept
 * inside the bitmap: its top-left corner is at least 1, and its right and bottom edges are pulled
 * back near the bitmap edges.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ThumbView extends View {

    /**
     * A single paint serves both for drawing the bitmap and for the stroke of the rectangle.
     */
    private Paint paint;
    private Bitmap bitmap;
    private float selectTop, selectLeft, selectBottom, selectRight;

    public ThumbView(Context context) {
        this(context, null);
    }

    public ThumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        // The existing paint is reused if there is one, and reset() clears any earlier settings
        // before the stroke style is applied.
        if (paint == null)
            paint = new Paint();
        paint.reset();
        //线宽度
        paint.setStrokeWidth(2);
        //抗锯齿
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);
    }

    /**
     * width and height are the size of the rectangle; marginLeft and marginTop are the position of
     * its top-left corner in bitmap pixels.
     */
    public void setThumb(Bitmap bitmap, float width, float height, float marginLeft, float marginTop) {
        this.bitmap = bitmap;
        selectLeft = marginLeft;
        // Left and top are raised to at least 1, so that the 2-pixel stroke is not cut off at the
        // view edge.
        if (selectLeft < 1) selectLeft = 1;
        selectTop = marginTop;
        if (selectTop < 1) selectTop = 1;
        // Negative sizes become 0, so right is never less than left and bottom is never less than
        // top before the clamp.
        width = width < 0 ? 0 : width;
        height = height < 0 ? 0 : height;
        selectRight = selectLeft + width;
        selectBottom = selectTop + height;

        // Without a bitmap the bounds are 1 by 1, so the edges are clamped to 1 - 1.5 = -0.5.
        // Nothing is drawn in that case anyway.
        int xWidth = 1, xHeight = 1;
        if (this.bitmap != null) {
            xWidth = bitmap.getWidth();
            xHeight = bitmap.getHeight();
        }
        // Example: a bitmap 100 pixels wide, left 20 and width 90 give right = 110. Since 110 + 2
        // >= 100, right becomes 98.5. The same rule applies to the bottom edge with the height.
        if (selectRight + 2 >= xWidth)
            selectRight = xWidth - 1.5f;
        if (selectBottom + 2 >= xHeight)
            selectBottom = xHeight - 1.5f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setThumb has supplied a bitmap.
        if (bitmap != null) {
            // The whole canvas is filled with this color first, so the fill shows wherever the
            // bitmap does not cover the view.
            canvas.drawColor(Color.parseColor("#99000000"));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // The paint is in STROKE style, so only the outline of the rectangle is drawn over the
            // bitmap.
            canvas.drawRect(selectLeft, selectTop, selectRight, selectBottom, paint);
        }
    }
}
