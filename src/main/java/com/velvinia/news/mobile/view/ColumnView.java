/*
 * Renders a rounded-rectangle title badge into a cached bitmap and draws it horizontally centred
 * on a caller-supplied x coordinate. The bitmap is as wide as the text plus padding on both sides
 * and as tall as the last measured height. setTextSize and setTitlePadding rebuild it at once.
 * setTitle only drops it, and setCenterX rebuilds it lazily when it is missing. Until a measure
 * pass yields a non-zero height, no bitmap exists and nothing is drawn.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class ColumnView extends View {

	private float centerX;
	private Bitmap titleBitmap;
	private RectF bounds = new RectF();
	private String title;
	private int titlePadding;
	private int textSize;
	private Paint paint;

	public ColumnView(Context context) {
		this(context, null);
	}

	public ColumnView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColumnView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void refreshBitmap() {
		titleBitmap = createTitleBitmap();
		invalidate();
	}
	
	/**
	 * EXACTLY and AT_MOST both return the spec size (AT_MOST 300 gives 300), so the view fills its
	 * parent's bound; UNSPECIFIED yields 0.
	 */
	protected int resolveSize(int widthMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		switch (mode) {
		case MeasureSpec.EXACTLY:
		case MeasureSpec.AT_MOST:
			return size;
		case MeasureSpec.UNSPECIFIED:
		default:
			return 0;
		}
	}

	protected Bitmap drawTitleBitmap(String title, int padding,
			Paint paint, RectF bounds) {
		if (paint == null || TextUtils.isEmpty(title) || bounds == null) {
			return null;
		}
		float textLength = paint.measureText(title);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float textHeight = metrics.descent - metrics.ascent;
		// Adding 0.5 before rounding pads the text width up. For example, padding 60 and text
		// length 100.2 give round(100.7) = 101, so the width is 221.
		int width = padding * 2 + Math.round(0.5f + textLength);
		// The height comes from the last measure pass, and createBitmap rejects a zero height, so
		// null is returned until a non-zero measure.
		if (getMeasuredHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, getMeasuredHeight(),
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		// The shared paint is recoloured here and left white afterwards, so later drawing with it
		// starts from white.
		paint.setColor(Color.parseColor("#7c8ca1"));
		bounds.left = 0;
		bounds.top = 0;
		bounds.bottom = getMeasuredHeight();
		bounds.right = width;
		canvas.drawRoundRect(bounds, 10, 10, paint);
		paint.setColor(Color.WHITE);
		// The baseline centres the ascent-to-descent box vertically, then shifts up by the gap
		// between the ascent and top font metrics.
		float adjustY = metrics.ascent - metrics.top;
		canvas.drawText(title, (width - textLength) / 2,
				(textHeight + getMeasuredHeight()) / 2 - adjustY, paint);
		return bitmap;
	}

	protected void initPaint() {
		if (paint == null) {
			paint = new Paint();
		}
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		titlePadding = 60;
		textSize = 20;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
		// Only a missing bitmap is rebuilt, so moving the centre reuses the cached bitmap.
		if (titleBitmap == null) {
			titleBitmap = createTitleBitmap();
		}
		invalidate();
	}

	protected Bitmap createTitleBitmap() {
		if (paint != null) {
			paint.setTextSize(textSize);
		}
		return drawTitleBitmap(this.title, this.titlePadding, paint, bounds);
	}

	public int getTextSize() {
		return textSize;
	}

	public String getTitle() {
		return title;
	}

	public int getTitlePadding() {
		return titlePadding;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (titleBitmap != null) {
			// The integer halving of the width places a 221-pixel bitmap at centerX - 110.
			canvas.drawBitmap(titleBitmap, centerX - titleBitmap.getWidth() / 2, 0, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(resolveSize(widthMeasureSpec),
				resolveSize(heightMeasureSpec));
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		refreshBitmap();
	}

	public void setTitle(String title) {
		this.title = title;
		// No invalidate happens here, so the new title shows only once setCenterX or another
		// rebuilding setter runs.
		titleBitmap = null;
	}

	public void setTitlePadding(int titlePadding) {
		this.titlePadding = titlePadding;
		refreshBitmap();
	}
}
